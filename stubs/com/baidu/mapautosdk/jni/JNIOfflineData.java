// Stand-in for the car map engine's offline data interface. No engine or offline data is here:
// there is no new version and the city list is empty.
package com.baidu.mapautosdk.jni;

import android.os.Bundle;

public final class JNIOfflineData {

    /** Version check answer: no new version. */
    public static final int NO_NEW_VERSION = 0;

    private static boolean sInited;

    private JNIOfflineData() {
    }

    public static boolean init() {
        sInited = true;
        return true;
    }

    public static int checkNewVersion(boolean force, Bundle out) {
        return NO_NEW_VERSION;
    }

    /** Leaves the bundle empty: no offline city data. */
    public static boolean getCityList(Bundle out) {
        return sInited;
    }
}
