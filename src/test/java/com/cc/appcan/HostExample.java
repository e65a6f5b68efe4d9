/*
 * Runs both plug-ins end to end in one Robolectric test and prints, rather than asserts, what the
 * page and the WebView received at each step, showing the call order a host uses. The SDK is
 * readied before the activity exists and torn down at the end. Login needs its result routed back
 * through onActivityResult before the answer is read. Each step idles the main looper first,
 * because answers and view changes are posted there.
 */
package com.cc.appcan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cc.appcan.plugin.EUExMJWebBrowser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.widgetone.WidgetOneApplication;

/**
 * The start: does the engine's part for both plug-ins, as a page would call them, and prints what
 * the page receives. Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetOneApplication.class)
public class HostExample {
    private EBrowserView page;

    @Test
    public void run() {
        // Done before the plug-ins exist, as at application start; otherwise show and login would
        // answer that the SDK is not initialised.
        EUExAlibc.onApplicationCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new EBrowserView(activity);
        EUExAlibc alibc = new EUExAlibc(activity, page);
        EUExMJWebBrowser browser = new EUExMJWebBrowser(activity, page);

        alibc.login(new String[0]);
        idle();
        Intent account = new Intent().putExtra("nick", "buyer").putExtra("avatarUrl", "https://example.com/a.png")
                .putExtra("openId", "open-1").putExtra("openSid", "sid-1");
        // Completes the waiting login; the extras become the account in the cbLogin answer.
        alibc.onActivityResult(1, Activity.RESULT_OK, account);
        received("login");
        // Item 520's detail page with a pid and isvCode; the stub answers unpaid and names both in
        // its message.
        alibc.show(new String[]{"{\"pageType\":1,\"params\":\"520\",\"pid\":\"mm_1_2_3\",\"isvCode\":\"app\"}"});
        received("show");
        alibc.logout(new String[0]);
        received("logout");

        browser.open(new String[]{"https://example.com/", "10", "20", "300", "400"});
        idle();
        FrameLayout content = activity.findViewById(android.R.id.content);
        WebView web = (WebView) content.getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        System.out.println("open: " + shadow.getLastLoadedUrl() + " at " + web.getLayoutParams().width + "x"
                + web.getLayoutParams().height);
        browser.intercept(new String[]{"pay.example.com"});
        // The URL matches the pattern, so it is reported to the page as cbOpen and not loaded, and
        // intercepted prints true.
        boolean intercepted = shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example.com/order");
        received("intercept (not loaded: " + intercepted + ")");
        // hello runs 100 ms after the page finishes, so the looper is moved exactly that far
        // before printing.
        browser.execJs(new String[]{"hello", "document.title='hi';", "100"});
        shadow.getWebViewClient().onPageFinished(web, "https://example.com/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("execJs: " + shadow.getLastLoadedUrl());
        browser.setUrl(new String[]{"https://example.com/other"});
        idle();
        System.out.println("setUrl: " + shadow.getLastLoadedUrl());
        // After close and an idle, the content frame prints 0 views.
        browser.close(new String[0]);
        idle();
        System.out.println("close: views over the window " + content.getChildCount());

        // Tears the trade SDK down, as the end of the activity would.
        EUExAlibc.onActivityDestroy(activity);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void received(String job) {
        // Idling first makes a posted answer the last loaded URL when it is printed.
        idle();
        System.out.println(job + ": " + shadowOf(page).getLastLoadedUrl());
    }
}
