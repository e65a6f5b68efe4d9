/* Stand-in for the trade SDK and its sign-in, which no registry here serves: only what the plug-in calls. */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    private static boolean initialized = false;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        initialized = true;
        callback.onSuccess();
    }

    public static void destory() {
        initialized = false;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
