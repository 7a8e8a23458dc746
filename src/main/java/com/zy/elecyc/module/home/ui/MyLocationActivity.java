/*
 * Shows a Baidu map for one device, passed in by id through launch, where the user can centre on
 * the device position held by the view model, take a one-shot fix of their own location, or start
 * navigation to the device. onCreate builds the view model and asks for a first fix, and the
 * location button asks again with locateOnRequest set so that the camera follows the result. Each
 * fix goes through the listener set up in initLocationClient, which stores it in the view model
 * and redraws a single marker. When location permission is missing, the request goes out with code
 * 1001 and onRequestPermissionsResult starts the fix once the user answers. The map view's
 * lifecycle is forwarded from the activity's own callbacks.
 */
package com.zy.elecyc.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.sy.elecyc.R;

import base.BaseViewModel;
import app.devicehome.DeviceDetailViewModel;
import app.helper.NaviLauncher;
import app.helper.PermissionUtil;
import dialog.DialogUtil;
import v5.MapLocationBinding;
import base.BaseActivity2;

public class MyLocationActivity extends BaseActivity2<MapLocationBinding, DeviceDetailViewModel> {
    /**
     * True only after the location button is tapped, and the listener moves the camera only while
     * it is set, so the fix taken at startup leaves the camera where it is.
     */
    private boolean locateOnRequest = false;
    /**
     * Replaced on each initLocationClient call and stopped both there and in onDestroy.
     */
    public LocationClient locationClient;
    /**
     * The single marker for the user's last fix, removed before a new one is added so that markers
     * never stack.
     */
    private Overlay locationMarker;

    /**
     * Turns off the map's own location layer only when both fine and coarse permissions are held;
     * otherwise it asks for both, and onRequestPermissionsResult calls back here once both are
     * granted.
     */
    private void disableMapLocation() {
        if (PermissionUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") && PermissionUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            this.binding.mapView.getMap().setMyLocationEnabled(false);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1001);
        }
    }

    private void initLocationClient() {
        try {
            // The old client is stopped before the field is overwritten, because once replaced it
            // could no longer be reached to stop it.
            if (this.locationClient != null) {
                this.locationClient.stop();
            }
            this.locationClient = new LocationClient(getApplicationContext());
            LocationClientOption locationClientOption = new LocationClientOption();
            this.locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // 61: GPS fix, 161: network fix
                    if (location != null && (location.getLocType() == 61 || location.getLocType() == 161)) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // The view model gets the fix before the map null check, so the position
                        // is kept even when no map is available.
                        MyLocationActivity.this.viewModel.updateLocation(latLng);
                        BaiduMap map = MyLocationActivity.this.binding.mapView.getMap();
                        if (map != null) {
                            if (MyLocationActivity.this.locateOnRequest) {
                                // Zoom 15 is the same level used when centring on the device.
                                map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 15.0f));
                            }
                            if (MyLocationActivity.this.locationMarker != null) {
                                MyLocationActivity.this.locationMarker.remove();
                            }
                            // An anchor of 0.5, 0.5 centres the icon on the point.
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.anchor_point)).anchor(0.5f, 0.5f);
                            MyLocationActivity.this.locationMarker = map.addOverlay(markerOptions);
                        }
                    }
                }
            });
            locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClientOption.setCoorType("gcj02");
            // Each start delivers one fix, so tapping the location button calls start again to
            // refresh.
            locationClientOption.setOnceLocation(true);
            this.locationClient.setLocOption(locationClientOption);
        } catch (Exception unused) {
        }
    }

    /**
     * The device id travels under the extra_did key, which onCreate reads back.
     */
    public static void launch(Context context, String deviceId) {
        Intent intent = new Intent(context, MyLocationActivity.class);
        intent.putExtra("extra_did", deviceId);
        context.startActivity(intent);
    }

    private void requestLocationPermission() {
        // Unlike disableMapLocation, either permission alone is enough to start a fix here.
        if (PermissionUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") || PermissionUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            initLocationClient();
            this.locationClient.start();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1001);
    }

    @Override
    protected void initView() {
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickCarPosition(View view) {
        try {
            BaseViewModel vm = this.viewModel;
            // Each link of the chain is checked, and a null at any point, or any exception, leaves
            // the camera unchanged.
            if (vm != null && ((DeviceDetailViewModel) vm).devicePosition != null && ((DeviceDetailViewModel) vm).devicePosition.get() != null) {
                this.binding.mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.viewModel.devicePosition.get(), 15.0f));
            }
        } catch (Exception unused) {
        }
    }

    public void onClickLocation(View view) {
        this.locateOnRequest = true;
        requestLocationPermission();
    }

    public void onClickNavi(View view) {
        // The dialog's callback decides the route: onAllowed opens the main navigation and
        // onDenied the alternate one, both aimed at the device's latitude and longitude, and with
        // no device position either path only shows a toast.
        DialogUtil.showNaviDialog(this, new DialogUtil.PermissionCallback() {
            @Override
            public void onAllowed() {
                if (MyLocationActivity.this.viewModel.devicePosition.get() != null) {
                    NaviLauncher.openNavigation(MyLocationActivity.this, MyLocationActivity.this.viewModel.devicePosition.get().latitude, MyLocationActivity.this.viewModel.devicePosition.get().longitude);
                } else {
                    MyLocationActivity.this.showToast("无法获取导航位置");
                }
            }

            @Override
            public void onDenied() {
                if (MyLocationActivity.this.viewModel.devicePosition.get() != null) {
                    NaviLauncher.openAlternateNavigation(MyLocationActivity.this, MyLocationActivity.this.viewModel.devicePosition.get().latitude, MyLocationActivity.this.viewModel.devicePosition.get().longitude);
                } else {
                    MyLocationActivity.this.showToast("无法获取导航位置");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.my_location_activity);
        // deviceId stays empty only if reading the extra throws; an intent without the extra
        // yields null instead.
        String deviceId = "";
        try {
            deviceId = getIntent().getStringExtra("extra_did");
        } catch (Exception unused) {
        }
        // The view model must exist before the binding and the first location request, since the
        // listener writes every fix into it.
        this.viewModel = new DeviceDetailViewModel(deviceId, getRepository(), getNavigator());
        this.binding.setViewModel(this.viewModel);
        setLoadingVisibility(8);
        // The map view's onCreate must run before the pause, resume, save and destroy calls that
        // are forwarded below.
        this.binding.mapView.onCreate(this, bundle);
        this.binding.mapView.showZoomControls(false);
        disableMapLocation();
        this.locateOnRequest = false;
        requestLocationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is null when no permission was ever granted, since it is only created once a
        // permission is present.
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
        this.binding.mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.binding.mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            boolean allGranted = true;
            boolean anyGranted = false;
            // A result of 0 is PERMISSION_GRANTED. For grantResults of [0, -1], anyGranted becomes
            // true and allGranted false, so a fix starts without the layer being switched off; an
            // empty or null array leaves both false and does nothing.
            if (grantResults != null && grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result == 0) {
                        anyGranted = true;
                    }
                }
                int length = grantResults.length;
                int index = 0;
                // Stops at the first non-zero result, so allGranted turns false as soon as any one
                // permission is refused.
                while (true) {
                    if (index >= length) {
                        break;
                    } else if (grantResults[index] != 0) {
                        allGranted = false;
                        break;
                    } else {
                        index++;
                    }
                }
            } else {
                allGranted = false;
            }
            // When both are granted, the map layer is switched off again; either grant starts a
            // one-shot fix.
            // locateOnRequest keeps its current value, so the camera moves only if the button was
            // tapped.
            if (allGranted) {
                disableMapLocation();
            }
            if (anyGranted) {
                initLocationClient();
                this.locationClient.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.binding.mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.binding.mapView.onSaveInstanceState(bundle);
    }
}
