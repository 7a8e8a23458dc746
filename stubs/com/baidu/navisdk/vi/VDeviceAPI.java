// Stand-in for the engine's device API: the phone model and OS version from android.os.Build, and
// the keep-screen-on request, which is kept (no window is held here to apply it to).
package com.baidu.navisdk.vi;

import android.os.Build;

public final class VDeviceAPI {

    private static volatile boolean sScreenAlwaysOn;

    private VDeviceAPI() {
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void setScreenAlwaysOn(boolean on) {
        sScreenAlwaysOn = on;
    }

    public static boolean isScreenAlwaysOn() {
        return sScreenAlwaysOn;
    }
}
