/*
 * Stand-in for the AppCan engine's shared Gson. No registry serves the engine.
 */
package org.zywx.wbpalmstar.engine;

import com.google.gson.Gson;

public class DataHelper {
    public static final Gson gson = new Gson();
}
