// Stand-in for the map app's dialog that asks the user to turn on the location service: a plain
// dialog whose confirm button opens the system location settings.
package com.baidu.baidumaps.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class AppPermissRequestDialog {

    private AppPermissRequestDialog() {
    }

    public static AlertDialog confirmLocationServiceDialog(Activity activity, DialogInterface.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Location service is off")
                .setPositiveButton("Settings", (d, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", cancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
