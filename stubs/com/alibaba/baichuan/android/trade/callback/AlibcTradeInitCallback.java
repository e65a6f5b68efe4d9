/* Stand-in for the trade SDK and its sign-in, which no registry here serves: only what the plug-in calls. */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
