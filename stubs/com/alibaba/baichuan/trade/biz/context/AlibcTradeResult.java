/* Stand-in for the trade SDK and its sign-in, which no registry here serves: only what the plug-in calls. */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public Object payResult;
}
