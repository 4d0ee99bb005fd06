// Stands in for the host's screen helpers: dp to pixels and the status and navigation bar colours.
package com.ss.android.ugc.aweme.base.utils;

import android.content.res.Resources;

public class UIUtils {
    public static int statusBarColor = 0xFF161823;
    public static int navigationBarColor = 0xFF161823;

    public static int dip2Px(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getStatusBarColor() {
        return statusBarColor;
    }

    public static int getNavigationBarColor() {
        return navigationBarColor;
    }
}
