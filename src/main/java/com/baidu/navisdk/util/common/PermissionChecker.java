/*
 * Reports whether the app holds a runtime permission by asking ContextCompat and comparing with
 * PERMISSION_GRANTED; a null context counts as not held, and check makes the same call.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean check(Context context, String permission) {
        return hasPermission(context, permission);
    }
}
