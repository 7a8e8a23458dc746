/*
 * Wraps Android's runtime permission check into single and all-of checks, plus a check of a
 * permission request's result codes. hasPermission does the actual comparison; the other checks
 * and the same-answer aliases all route to it or to allGranted.
 */
package app.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /**
     * Stops at the first permission not granted; an empty array has nothing to fail, so it returns
     * true, unlike allGranted on an empty result.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when a request's results hold at least one result and all of them are grants.
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty result array can come from a request that was interrupted before the user
        // answered, so it counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllGranted(int[] grantResults) {
        return allGranted(grantResults);
    }

    public static boolean isGranted(int[] grantResults) {
        return allGranted(grantResults);
    }
}
