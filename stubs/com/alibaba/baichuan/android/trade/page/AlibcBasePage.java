/* Stand-in for the trade SDK and its sign-in, which no registry here serves: only what the plug-in calls. */
package com.alibaba.baichuan.android.trade.page;

import java.util.Arrays;

public abstract class AlibcBasePage {
    private final Object[] arguments;

    protected AlibcBasePage(Object... arguments) {
        this.arguments = arguments;
    }

    /** The page's class and the arguments it was made with, e.g. AlibcMyOrdersPage[2, true]. */
    @Override
    public String toString() {
        return getClass().getSimpleName() + Arrays.toString(arguments);
    }
}
