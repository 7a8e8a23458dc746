// Stand-in for the map SDK's common SysOSUtil (com.baidu.mapapi.common), which is not served.
package com.baidu.mapapi.common;

import android.content.res.Resources;

/** Facts of the device the SDK runs on. */
public class SysOSUtil {
    /** The screen's density in dots per inch. */
    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
