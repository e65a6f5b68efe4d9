/*
 * Stand-in for the AppCan engine's Application. No registry serves the engine.
 */
package org.zywx.wbpalmstar.widgetone;

import android.app.Application;

public class WidgetOneApplication extends Application {
}
