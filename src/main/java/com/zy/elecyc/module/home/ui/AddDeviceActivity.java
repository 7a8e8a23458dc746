/*
 * Screen where the user enters a device code and name, either by typing or by scanning a code.
 * Each edit is trimmed and copied into the AddDeviceViewModel's deviceCode or deviceName field. A
 * scan result returned under request code 1001 is written into the code field, so it reaches the
 * view model through the same watcher.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sy.elecyc.R;
import com.zy.elecyc.module.mine.ui.ScanActivity;

import app.devicehome.AddDeviceViewModel;

import app.util.ImageLayoutUtil;

import app.helper.PermissionUtil;

import dialog.DialogUtil;

import databinding.AddDeviceBinding;

import base.BaseActivity2;

/**
 * 添加设备页面
 */
public class AddDeviceActivity extends BaseActivity2<AddDeviceBinding, AddDeviceViewModel> {

    @Override
    protected void initView() {
        //设置标题栏的显示隐藏
        setTitleVisibility(View.GONE);
        ImageLayoutUtil.scaleHeightToScreen(findViewById(R.id.iv_head_bg));
        bindInputWatchers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code that both scanner launches in onClickScan use; a null
        // result extra leaves the field unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data.getStringExtra("result") != null) {
                binding.etDeviceCode.setText(data.getStringExtra("result"));
            }
        }
    }

    /**
     * Only afterTextChanged does work, and it trims the text: typing "  AB12 " stores "AB12" while
     * the field still shows the spaces.
     */
    private void bindInputWatchers() {
        binding.etDeviceCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.deviceCode.set(s.toString().trim());
            }
        });
        binding.etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.deviceName.set(s.toString().trim());
            }
        });
    }

    /**
     * Without camera permission it first shows an explanation dialog and opens the scanner only on
     * confirm; cancel does nothing. With permission it opens the scanner at once.
     */
    public void onClickScan(View view) {
            // 检查相机权限
            if (!PermissionUtil.isGranted(this, Manifest.permission.CAMERA)) {
                DialogUtil.showPermissionDialog(this,
                        getString(R.string.intl_permission_sign),
                        getString(R.string.intl_permission_camera),
                        new DialogUtil.DialogCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                ScanActivity.startForResult(AddDeviceActivity.this, 1001);
                            }
                        });
            } else {
                ScanActivity.startForResult(this, 1001);
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_deivce_activity);
        //关联ViewModel
        viewModel = new AddDeviceViewModel(this, getDeviceApi(), getViewModelHandler());
        //设置变量，处理事件
        binding.setViewModel(viewModel);
    }
}
