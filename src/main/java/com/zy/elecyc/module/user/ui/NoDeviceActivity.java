package com.zy.elecyc.module.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sy.elecyc.R;
import com.zy.elecyc.module.home.ui.AddDeviceActivity;

import base.BaseActivity;

/**
 * Shown instead of the home page while the account has no device: leads to adding one.
 */
public class NoDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_device_activity);
    }

    public void onClickAddDevice(View view) {
        startActivity(new Intent(this, AddDeviceActivity.class));
    }
}
