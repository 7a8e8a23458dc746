package app.util;

import android.os.Build;

/**
 * This phone's id, as sent to the device when asking for access.
 */
public class DeviceIds {
    /**
     * Derived from the build's manufacturer, model and fingerprint, so it stays the same across
     * starts.
     */
    public static int getDeviceId() {
        return (Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).hashCode() & 0x7fffffff;
    }
}
