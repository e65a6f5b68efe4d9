/*
 * Stand-in for the AppCan engine's page view: the WebView that runs the page and its callbacks.
 * No registry serves the engine.
 */
package org.zywx.wbpalmstar.engine;

import android.content.Context;
import android.webkit.WebView;

public class EBrowserView extends WebView {
    public EBrowserView(Context context) {
        super(context);
    }
}
