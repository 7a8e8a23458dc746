/*
 * Gates the connect flow: onClickConnect checks location permissions (plus nearby Wi-Fi devices
 * from API 33), then that Wi-Fi is on, then uses a saved device name or launches ScanActivity for
 * one. A name is accepted only if it ends in "0", and it is then handed to P2pConnectActivity
 * while this screen closes. A failed check returns early; the permission result handler calls
 * onClickConnect again, so the checks re-run from the top once permission is granted.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sy.elecyc.R;
import com.zy.elecyc.module.mine.ui.ScanActivity;

import base.BaseActivity2;

import app.helper.PermissionUtil;
import app.helper.PrefUtils;

import network.WifiUtil;

/**
 * 首页 - 扫码连接界面
 */
public class ScanToConnectActivity extends BaseActivity2 {

    @Override
    public boolean useDefaultConfig() {
        return false;
    }

    /**
     * 扫码连接
     */
    public void onClickConnect(View view) {
        // 检查定位权限
        if (!checkLocationPermissions()) {
            return;
        }

        // 检查Wifi是否开启
        if (!ensureWifiEnabled()) {
            return;
        }

        // 尝试跳过扫描连接
        String wifiName = PrefUtils.getString(this, "sp_last_connected_wifi_name", "");
        if (!TextUtils.isEmpty(wifiName)) {
            connectToWifi(wifiName);
            return;
        }

        ScanActivity.startForResult(this, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_to_connect);
    }

    /**
     * 检查定位权限，未授予时申请定位和附近Wifi设备权限
     */
    private boolean checkLocationPermissions() {
        // The two location permissions are checked, plus NEARBY_WIFI_DEVICES from API 33. When any
        // is missing, they are requested together under code 1002.
        boolean allPermissionsGranted = true;

        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        String[] permissions1 = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.NEARBY_WIFI_DEVICES};
        for (String permission : Build.VERSION.SDK_INT >= 33 ? permissions1 : permissions) {
            int granted = ContextCompat.checkSelfPermission(this, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }

        if (!allPermissionsGranted) {
            // The whole list is requested, not only the missing entry, and false is returned at
            // once; the answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, Build.VERSION.SDK_INT >= 33 ? permissions1 : permissions, 1002);
            return false;
        }

        return true;
    }

    /**
     * 检查wifi开启状态，提示开启
     */
    private boolean ensureWifiEnabled() {
        if (WifiUtil.isWifiEnabled(this)) {
            return true;
        }
        // Opens the system Wi-Fi settings and returns false, so the user must tap connect again
        // after turning Wi-Fi on.
        WifiUtil.openWifiSettings(this);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // A null result leaves the screen as it is, with no connect attempt.
            if (data.getStringExtra("result") != null) {
                connectToWifi(data.getStringExtra("result"));
            }
        }
    }

    /**
     * 开始连接
     */
    private void connectToWifi(String wifiName) {
        // 判断模式是否是安卓模式
        if (!wifiName.endsWith("0")) {
            showToast("模式选择错误，请确认您选择的是安卓模式，如果不是，请重新选择，再扫码连接");
            return;
        }
        Intent intent = new Intent(this, P2pConnectActivity.class);
        intent.putExtra("extra_connect_wifi_name", wifiName);
        startActivity(intent);
        // Finishing means going back from the connect screen does not return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1002 answers the main request: denial shows a toast, and on API 33+ a still-missing
        // NEARBY_WIFI_DEVICES is requested alone under 1003. Denying 1003 opens the app's settings
        // page. Unknown codes return; every path reaching the end retries onClickConnect with a
        // null view, which it does not use.
        switch (requestCode) {
            case 1003:
                if (!PermissionUtil.allGranted(grantResults)) {
                    // 跳转应用权限设置页面
                    openAppSettings(this);
                    return;
                }
                break;
            case 1002:
                if (!PermissionUtil.allGranted(grantResults)) {
                    showToast("您拒绝了权限，无法连接车辆");
                    return;
                }
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.NEARBY_WIFI_DEVICES) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.NEARBY_WIFI_DEVICES}, 1003);
                    return;
                }
                break;
            default:
                return;
        }
        onClickConnect(null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
