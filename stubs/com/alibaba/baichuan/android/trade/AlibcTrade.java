/* Stand-in for the trade SDK and its sign-in, which no registry here serves: only what the plug-in calls. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** The pay result of a paid trade. Only tests set it; while it is null every trade is unpaid. */
    public static Object paidResult = null;

    /** Answers unpaid with a message that names what it was asked to show. */
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            AlibcTradeCallback callback) {
        // Unlike the SDK's show, which opens the page, this stub opens nothing and answers at once
        // from SDK state and paidResult.
        if (!AlibcTradeSDK.isInitialized()) {
            callback.onFailure(-1, "trade SDK not initialised");
        } else if (page == null) {
            callback.onFailure(-2, "no page to show");
        } else if (paidResult == null) {
            callback.onFailure(-3, "unpaid: " + page + " " + showParams + " " + taokeParams + " " + exParams);
        } else {
            AlibcTradeResult result = new AlibcTradeResult();
            result.payResult = paidResult;
            callback.onTradeSuccess(result);
        }
    }
}
