/*
 * Drives the Alibc plug-in under Robolectric against the stub trade SDK and checks the exact
 * javascript: URL each call loads into the page. Each test readies the SDK and builds a fresh
 * activity, page and plug-in. The stub's session and paid result are static, so signOut clears
 * both after every test, or they would leak into the next one. received() idles the main looper
 * before reading the page's last URL, so answers posted there have arrived.
 */
package com.cc.appcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.AlibcTrade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.widgetone.WidgetOneApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetOneApplication.class)
public class EUExAlibcTest {
    /**
     * A detail page of item 520 with no viewType, pid or isvCode; UNPAID_DETAIL shows these come
     * out as H5 and empty taoke fields.
     */
    private static final String DETAIL = "{\"pageType\":1,\"params\":\"520\"}";
    /**
     * The stub's unpaid message lists the page, show params, taoke params and extra params, so any
     * change in their defaults or toString breaks this string.
     */
    private static final String UNPAID_DETAIL = "javascript:uexAlibc.cbShow(0,0,'{\"status\":\"0\",\"data\":\"unpaid: "
            + "AlibcDetailPage[520] AlibcShowParams[H5, false] AlibcTaokeParams[pid=, unionId=, subPid=] {isv_code=}\"}')";
    /**
     * The answer when show runs while the stub SDK is down, either before onApplicationCreate or
     * after onActivityDestroy.
     */
    private static final String NOT_READY = "javascript:uexAlibc.cbShow(0,0,'{\"status\":\"0\",\"data\":\"trade SDK not initialised\"}')";

    private Activity activity;
    private EBrowserView page;
    private EUExAlibc plugin;

    @Before
    public void setUp() {
        // The stub's ready flag is static, so it is set again here in case an earlier test tore
        // the SDK down.
        EUExAlibc.onApplicationCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new EBrowserView(activity);
        plugin = new EUExAlibc(activity, page);
    }

    @After
    public void signOut() {
        // Clears the static session; with nobody signed in this answers failure instead, which
        // received() reads and discards.
        plugin.logout(new String[0]);
        received();
        // Only paidShowAnswersThePayResult sets this, so every other test sees unpaid trades.
        AlibcTrade.paidResult = null;
    }

    private String received() {
        // Runs everything queued on the main looper first, so a posted answer is already loaded
        // when the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    private void logIn() {
        plugin.login(new String[0]);
        received();
        // Plays the login screen returning: nick and avatarUrl pass through, while openSid and
        // openId come back as code and userId.
        plugin.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("nick", "buyer")
                .putExtra("avatarUrl", "a.png").putExtra("openId", "open-1").putExtra("openSid", "sid-1"));
    }

    @Test
    public void appStartReadiesTheSdkOnlyForWidgetOneApplication() {
        EUExAlibc.onActivityDestroy(activity);
        // An activity is not the application, so the SDK stays down and show answers NOT_READY.
        EUExAlibc.onApplicationCreate(activity);
        plugin.show(new String[]{DETAIL});
        assertEquals(NOT_READY, received());

        // @Config makes the Robolectric application a WidgetOneApplication, so this call readies
        // the SDK again.
        EUExAlibc.onApplicationCreate(RuntimeEnvironment.getApplication());
        plugin.show(new String[]{DETAIL});
        assertEquals(UNPAID_DETAIL, received());
    }

    @Test
    public void activityEndTearsTheSdkDown() {
        // setUp's onApplicationCreate is not repeated, so show finds the SDK down.
        EUExAlibc.onActivityDestroy(activity);
        plugin.show(new String[]{DETAIL});
        assertEquals(NOT_READY, received());
    }

    @Test
    public void loginAnswersTheAccount() {
        logIn();
        assertEquals("javascript:uexAlibc.cbLogin(0,0,'{\"status\":\"1\",\"data\":{\"avatarUrl\":\"a.png\","
                + "\"code\":\"sid-1\",\"nick\":\"buyer\",\"userId\":\"open-1\"}}')", received());
    }

    @Test
    public void cancelledLoginAnswersFailure() {
        plugin.login(new String[0]);
        received();
        // RESULT_CANCELED with no intent takes the stub's failure branch: status 0 with "login
        // cancelled".
        plugin.onActivityResult(7, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:uexAlibc.cbLogin(0,0,'{\"status\":\"0\",\"data\":\"login cancelled\"}')", received());
    }

    @Test
    public void logoutAnswersStatusOneAndFailsWithNobodySignedIn() {
        logIn();
        plugin.logout(new String[0]);
        assertEquals("javascript:uexAlibc.cbLogout(0,0,'{\"status\":\"1\"}')", received());

        // The first logout cleared the session, so a second one finds nobody signed in.
        plugin.logout(new String[0]);
        assertEquals("javascript:uexAlibc.cbLogout(0,0,'{\"status\":\"0\",\"data\":\"nobody is signed in\"}')",
                received());
    }

    @Test
    public void showPassesPageViewTypeTaokeAndIsvCode() {
        // pageType 3 with params "2,1" gives AlibcMyOrdersPage[2, true], and viewType 1 gives
        // Native. pid and unionId go into the taoke params, isvCode into the extra params as
        // isv_code.
        plugin.show(new String[]{"{\"pageType\":3,\"params\":\"2,1\",\"viewType\":1,\"pid\":\"mm_1\","
                + "\"unionId\":\"u9\",\"isvCode\":\"isv\"}"});
        assertEquals("javascript:uexAlibc.cbShow(0,0,'{\"status\":\"0\",\"data\":\"unpaid: AlibcMyOrdersPage[2, true] "
                + "AlibcShowParams[Native, false] AlibcTaokeParams[pid=mm_1, unionId=u9, subPid=] {isv_code=isv}\"}')",
                received());
    }

    @Test
    public void paidShowAnswersThePayResult() {
        // A non-null paid result makes the stub succeed, and its payResult reaches the page
        // unchanged as data.
        AlibcTrade.paidResult = "order-9";
        plugin.show(new String[]{DETAIL});
        assertEquals("javascript:uexAlibc.cbShow(0,0,'{\"status\":\"1\",\"data\":\"order-9\"}')", received());
    }

    @Test
    public void malformedShowAnswersFailure() {
        // Text that is not JSON answers status 0, with the exception's text as data.
        plugin.show(new String[]{"not json"});
        assertTrue(received().startsWith("javascript:uexAlibc.cbShow(0,0,'{\"status\":\"0\",\"data\":\"org.json.JSONException"));
        // pageType 3 reads two comma-separated params; with only "2", index 1 is out of bounds and
        // that exception becomes the answer.
        plugin.show(new String[]{"{\"pageType\":3,\"params\":\"2\"}"});
        assertEquals("javascript:uexAlibc.cbShow(0,0,'{\"status\":\"0\",\"data\":\"java.lang.ArrayIndexOutOfBoundsException: "
                + "Index 1 out of bounds for length 1\"}')", received());
    }
}
