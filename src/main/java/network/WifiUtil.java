/*
 * Static helpers that read whether Wi-Fi is on through the system WifiManager and send the user to
 * the system Wi-Fi settings screen.
 */
package network;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * The phone's Wi-Fi switch.
 */
public final class WifiUtil {
    private WifiUtil() {
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When no WifiManager is returned, Wi-Fi is reported as off rather than failing.
        return manager != null && manager.isWifiEnabled();
    }

    public static void openWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
