/*
 * Checks the web-browser plug-in under Robolectric: open lays a WebView over the activity's
 * content at the given margins and size, and later calls act on that view. Calls made from another
 * thread, as onBridge does, take effect only after the main looper is idled, so tests check both
 * before and after idling. intercept, execJs and setUrl are observed through the WebView client
 * the plug-in installs and through the URLs loaded into the WebView or the page.
 */
package com.cc.appcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cc.appcan.plugin.EUExMJWebBrowser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.zywx.wbpalmstar.engine.EBrowserView;

@RunWith(RobolectricTestRunner.class)
public class EUExMJWebBrowserTest {
    private static final String URL = "https://example.com/";

    private Activity activity;
    private EBrowserView page;
    private EUExMJWebBrowser plugin;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new EBrowserView(activity);
        plugin = new EUExMJWebBrowser(activity, page);
    }

    /**
     * The activity's content frame, where the stub base class adds the plug-in's view.
     */
    private ViewGroup window() {
        return activity.findViewById(android.R.id.content);
    }

    private WebView open() {
        // Arguments are URL, left, top, width and height; they become leftMargin 10, topMargin 20,
        // width 300 and height 400.
        plugin.open(new String[]{URL, "10", "20", "300", "400"});
        // Runs any view work open posted, so the WebView is the frame's first child when read.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) window().getChildAt(0);
    }

    /** Calls the plug-in as the engine does, from its JavaScript bridge thread. */
    private void onBridge(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        // After join the call has returned, but what it posted to the main looper has not run yet.
        bridge.join();
    }

    private void finishPage(WebView web) {
        // Robolectric does not finish pages by itself, so tests fire the client's onPageFinished
        // to start execJs's wait.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
    }

    @Test
    public void openLaysTheWebViewOverTheWindowAndLoadsTheUrl() {
        WebView web = open();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(300, lp.width);
        assertEquals(400, lp.height);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void closeTakesTheWebViewAway() throws InterruptedException {
        open();
        onBridge(() -> plugin.close(new String[0]));
        // Right after the bridge call the view is still there; its removal waits for the main
        // looper.
        assertEquals(1, window().getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, window().getChildCount());
    }

    @Test
    public void setUrlLoadsOnlyAnotherUrlAndOnlyAfterOpen() throws InterruptedException {
        // There is no WebView before open, so this URL is dropped and open's URL stays the last
        // one loaded.
        plugin.setUrl(new String[]{"https://example.com/early"});
        WebView web = open();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        onBridge(() -> plugin.setUrl(new String[]{"https://example.com/next"}));
        // From the bridge thread the load is posted, so nothing changes until the looper is idled.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/next", shadowOf(web).getLastLoadedUrl());

        // Registers f with an empty body and no delay; finishing the page then loads
        // javascript:f().
        plugin.execJs(new String[]{"f", "", "0"});
        finishPage(web);
        shadowOf(Looper.getMainLooper()).idle();
        // The same URL a second time loads nothing, so javascript:f() stays the last one loaded.
        plugin.setUrl(new String[]{"https://example.com/next"});
        assertEquals("javascript:f()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void interceptReportsAMatchingUrlInsteadOfLoadingIt() {
        WebView web = open();
        // "cart" matches neither pattern, so it loads normally (false) and nothing is reported.
        // "order/1" matches "/order", so true stops the WebView loading it and the page gets
        // cbOpen with the URL.
        plugin.intercept(new String[]{"pay.", "/order"});
        ShadowWebView shadow = shadowOf(web);
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/cart"));
        // The page has loaded nothing yet; a report would show up here as cbOpen.
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/order/1"));
        assertEquals("javascript:uexMJWebBrowser.cbOpen(0,0,'https://example.com/order/1')",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void execJsCallsTheFunctionAfterPageFinishAndDelayOrAtOnce() throws InterruptedException {
        WebView web = open();
        // The 100 ms delay counts from the page finishing: after 99 ms nothing has run, and at 100
        // ms javascript:hello() is loaded.
        plugin.execJs(new String[]{"hello", "go();", "100"});
        finishPage(web);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("javascript:hello()", shadowOf(web).getLastLoadedUrl());

        // The page has already finished, so this call waits for no delay: a plain idle, with no
        // idleFor, loads javascript:again().
        onBridge(() -> plugin.execJs(new String[]{"again", "go();", "100"}));
        assertEquals("javascript:hello()", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:again()", shadowOf(web).getLastLoadedUrl());
    }
}
