// Stand-in for the map app's screen size helper: sizes of the display in pixels.
package com.baidu.baidumaps.common.util;

import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getPageWidth() {
        return getScreenWidth();
    }

    public static int getPageHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
