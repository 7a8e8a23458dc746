package com.zy.elecyc.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sy.elecyc.R;

import base.BaseActivity;

/**
 * The scan screen: takes a device's code and hands it back to the screen that asked, in the
 * extra "result". The camera scanner itself is not part of this build, so the code is typed.
 */
public class ScanActivity extends BaseActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }

    public static void launch(Activity activity, int requestCode) {
        startForResult(activity, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
    }

    public void onClickDone(View view) {
        String code = ((EditText) findViewById(R.id.et_scan_result)).getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result", code));
        finish();
    }
}
