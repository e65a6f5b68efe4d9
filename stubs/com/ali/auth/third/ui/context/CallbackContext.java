/* Stand-in for the trade SDK and its sign-in, which no registry here serves: only what the plug-in calls. */
package com.ali.auth.third.ui.context;

import android.content.Intent;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

public class CallbackContext {
    /** The login screen's result completes the login that is waiting, whatever the request code. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AlibcLogin.getInstance().onLoginResult(resultCode, data);
    }
}
