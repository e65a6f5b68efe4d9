/*
 * Embeds a second WebView over the current window at a given position and size. It reports links
 * that match given substrings back to the page and injects a script function after page loads.
 * open configures and adds the view, setUrl loads another URL, close removes the view, intercept
 * sets the substrings that MyWebViewClient checks, and execJs stores a function name, body and
 * delay. isLoad, set on the first page finish, decides whether execJs also runs the script at
 * once. Every later page finish reruns the stored script after the delay. View work is posted to
 * the UI thread through the context cast to Activity.
 */
package com.cc.appcan.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

@SuppressLint("NewApi")
public class EUExMJWebBrowser extends EUExBase {
    /**
     * Created once in the constructor and reused, so an open after close adds the same view again.
     */
    private WebView mWebView = null;
    private String mUrl = null;
    /**
     * isOpen stops open from adding the view twice; isLoad stays true once any page has finished,
     * even after close.
     */
    private boolean isOpen = false;
    private boolean isLoad = false;
    private String[] intercept = null;
    private Handler handler = new Handler();
    private String jsFun = null;
    private String funBody = null;
    private long delay = 0;

    public EUExMJWebBrowser(Context context, EBrowserView eBrowserView) {
        super(context, eBrowserView);
        mWebView = new WebView(context);

    }

    @Override
    protected boolean clean() {
        return false;
    }


    public void execJs(String[] parm) {
        // Expects [name, body, delayMs] and ignores other lengths; a non-numeric delay makes
        // parseLong throw to the caller.
        if (parm.length == 3) {
            jsFun = parm[0];
            funBody = parm[1];
            delay = Long.parseLong(parm[2]);
            if (isLoad) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first load defines a global function named jsFun with funBody as its
                        // body, and the second calls it; for example, name f and body alert(1)
                        // give function f(){alert(1)} followed by f().
                        mWebView.loadUrl("javascript:function " + jsFun + "(){" + funBody + "}");
                        mWebView.loadUrl("javascript:" + jsFun + "()");
                    }
                });
            }
        }
    }

    public void intercept(String[] parm) {
        if (parm != null) {
            // Keeps the given array itself; a null argument leaves the earlier substrings in
            // place.
            intercept = parm;
        }
    }

    public void close(String[] parm) {
        if (mWebView != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeViewFromCurrentWindow(mWebView);
                }
            });
            // Cleared at once, before the posted removal runs, so a following open is accepted.
            isOpen = false;
        }
    }

    public void setUrl(String[] parm) {
        // Acts only after open has set mUrl and only for a different URL; a call before open, or a
        // repeat of the current URL, does nothing.
        if (parm.length == 1 && mUrl != null && !mUrl.equals(parm[0])) {
            mUrl = parm[0];
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(parm[0]);
                }
            });
        }
    }

    public void open(String parm[]) {
        // Expects [url, x, y, w, h] with integer strings; the call is ignored while already open.
        if (parm.length == 5 && !isOpen) {
            isOpen = true;
            mUrl = parm[0];
            final String inX = parm[1];
            final String inY = parm[2];
            final String inW = parm[3];
            final String inH = parm[4];
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebSettings webSettings = mWebView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    // 设置适应屏幕，推荐采用这种方式
                    webSettings.setUseWideViewPort(true);
                    // 适应内容大小
                    webSettings.setLoadWithOverviewMode(true);
                    // 设置DomStorage
                    webSettings.setDomStorageEnabled(true);
                    mWebView.setWebViewClient(new MyWebViewClient());
                    mWebView.setWebChromeClient(new MyWebChromeClient());
                    mWebView.loadUrl(mUrl);
                    // Width and height become the layout size, and x and y the left and top
                    // margins, all as the raw integers given; a non-integer throws inside the UI
                    // runnable, after isOpen is already true.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            Integer.parseInt(inW), Integer.parseInt(inH));
                    lp.leftMargin = Integer.parseInt(inX);
                    lp.topMargin = Integer.parseInt(inY);
                    addViewToCurrentWindow(mWebView, lp);
                }
            });
        }
    }

    /**
     * Script callback that receives each intercepted URL.
     */
    static final String FUNC_OPEN_CALLBACK = "uexMJWebBrowser.cbOpen";
    static final int mMyActivityRequestCode = 10000;

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (intercept != null) {
                for (int i = 0; i < intercept.length; i++) {
                    // Matches a substring anywhere in the URL; the first match reports the URL and
                    // returns true, so the WebView does not load it.
                    if (url.indexOf(intercept[i]) > -1) {
                        jsCallback(FUNC_OPEN_CALLBACK, 0,
                                0, url);
                        return true;
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoad = true;
            Log.e("EUExMJWebBrowser", "执行一次");
            // Nothing is injected before execJs has given a function.
            if (jsFun == null) {
                return;
            }
            // Runs on every page finish, including redirects, after the delay execJs gave.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl("javascript:function " + jsFun + "(){"
                            + funBody + "}");
                    mWebView.loadUrl("javascript:" + jsFun + "()");
                }
            }, delay);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private Boolean validatePlugin() {
        // Compares today and the fixed date as yyyyMMdd integers; the result is true only while
        // today is earlier.
        String date = "20151120";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date2 = sdf.format(new Date());
        return (Integer.parseInt(date) > Integer.parseInt(date2)) ? true
                : false;
    }

}
