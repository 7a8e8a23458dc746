package com.zy.elecyc.module.mine.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * The QR scan screen. Its result, the scanned text, goes back to the caller in the extra
 * "result". The camera scanner itself is not part of this build, so the screen is blank.
 */
public class ScanActivity extends Activity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }

    public static void launch(Activity activity, int requestCode) {
        startForResult(activity, requestCode);
    }
}
