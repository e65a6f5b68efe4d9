/* Stand-in for the trade SDK and its sign-in, which no registry here serves: only what the plug-in calls. */
package com.alibaba.baichuan.trade.biz.login;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private AlibcLoginCallback waiting = null;
    private Session session = null;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Keeps the callback until the login screen's result comes back through CallbackContext. */
    public void showLogin(AlibcLoginCallback callback) {
        if (!AlibcTradeSDK.isInitialized()) {
            callback.onFailure(-1, "trade SDK not initialised");
            return;
        }
        // Unlike the SDK's showLogin, this stub opens no login screen; a later call replaces the
        // waiting callback.
        waiting = callback;
    }

    /** RESULT_OK with the account in the extras signs it in; any other result fails the login. */
    public void onLoginResult(int resultCode, Intent data) {
        AlibcLoginCallback callback = waiting;
        if (callback == null) {
            return;
        }
        waiting = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            session = new Session(data);
            callback.onSuccess(resultCode);
        } else {
            callback.onFailure(resultCode, "login cancelled");
        }
    }

    public Session getSession() {
        return session;
    }

    public void logout(AlibcLoginCallback callback) {
        if (session == null) {
            callback.onFailure(-1, "nobody is signed in");
            return;
        }
        session = null;
        callback.onSuccess(0);
    }

    /** The signed-in account. */
    public static class Session {
        public final String avatarUrl;
        public final String openSid;
        public final String nick;
        public final String openId;

        Session(Intent data) {
            avatarUrl = data.getStringExtra("avatarUrl");
            openSid = data.getStringExtra("openSid");
            nick = data.getStringExtra("nick");
            openId = data.getStringExtra("openId");
        }
    }
}
