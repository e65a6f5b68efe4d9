/* Stand-in for the trade SDK and its sign-in, which no registry here serves: only what the plug-in calls. */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType openType;
    private final boolean flag;

    public AlibcShowParams(OpenType openType, boolean flag) {
        this.openType = openType;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "AlibcShowParams[" + openType + ", " + flag + "]";
    }
}
