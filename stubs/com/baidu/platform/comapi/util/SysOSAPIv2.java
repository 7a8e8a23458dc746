// Stand-in for the map SDK's SysOSAPIv2 (com.baidu.platform.comapi.util), which is not served.
package com.baidu.platform.comapi.util;

/** The app's folders, as SysOSUtil gives them. */
public class SysOSAPIv2 {
    private static final SysOSAPIv2 INSTANCE = new SysOSAPIv2();

    public static SysOSAPIv2 getInstance() {
        return INSTANCE;
    }

    public String getOutputDirPath() {
        return SysOSUtil.getInstance().getOutputDirPath();
    }
}
