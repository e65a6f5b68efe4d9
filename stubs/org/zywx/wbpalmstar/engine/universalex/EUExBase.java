/*
 * Stand-in for the AppCan engine's plug-in base class. No registry serves the engine; this plain
 * replacement holds only what the plug-ins use, so that they can run under Robolectric.
 */
package org.zywx.wbpalmstar.engine.universalex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.zywx.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {
    protected Context mContext;
    protected EBrowserView mBrowserView;

    /** Hands each message to the onHandleMessage of the plug-in that the message carries in obj. */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ((EUExBase) msg.obj).onHandleMessage(msg);
        }
    };

    public EUExBase(Context context, EBrowserView browserView) {
        mContext = context;
        mBrowserView = browserView;
    }

    protected abstract boolean clean();

    public void onHandleMessage(Message message) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The engine routes the activity's results to onActivityResult from now on; its host does that part. */
    public void registerActivityResult() {
    }

    /** Runs function(opId,dataType,'data') in the page. */
    public void jsCallback(String function, int opId, int dataType, String data) {
        mBrowserView.loadUrl("javascript:" + function + "(" + opId + "," + dataType + ",'" + data + "')");
    }

    /** Lays the view over the current activity's content. */
    public void addViewToCurrentWindow(View view, RelativeLayout.LayoutParams params) {
        ((Activity) mContext).addContentView(view, params);
    }

    public void removeViewFromCurrentWindow(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
