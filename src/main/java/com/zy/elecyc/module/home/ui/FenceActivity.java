/*
 * Lets the user place a circular fence on a Baidu map and save it for a device, either as a new
 * fence or as an edit of an existing one. The fence centre is held in selectedLatLng, which only
 * updateFenceOverlay sets. That method is fed by a one-shot location fix, by the map centre after
 * each pan or zoom ends, and by changes to the view model's radius. It redraws the circle and
 * marker and starts a reverse geocode whose address goes into the view model. onClickSubmit then
 * sends the name, centre and radius through ApiRepository, choosing add or update by whether the
 * view model holds a fence id.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.databinding.Observable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sy.elecyc.R;
import com.zy.elecyc.common.api.BaseResponse;

import app.api.ApiRepository;
import listener.DebouncedClickListener;
import app.devicehome.FenceViewModel;
import io.reactivex.observers.DisposableObserver;
import app.helper.PermissionUtil;
import v5.FenceActivityBinding;
import base.BaseActivity2;
import rx.AppSchedulers;

/**
 * 地址围栏页面
 */
public class FenceActivity extends BaseActivity2<FenceActivityBinding, FenceViewModel> {

    /**
     * The circle and marker currently drawn for the fence are kept so the next updateFenceOverlay
     * call can remove them before drawing new ones, leaving at most one of each on the map.
     */
    private Overlay circleOverlay;
    private Overlay markerOverlay;
    /**
     * Fence centre sent on submit; it stays null until the first updateFenceOverlay call with a
     * point, which onClickSubmit checks for.
     */
    public LatLng selectedLatLng;
    public LocationClient locationClient;
    /**
     * Reverse geocoder for the latest centre; it is replaced on every updateFenceOverlay call and
     * destroyed in onDestroy.
     */
    private GeoCoder geoCoder;

    /**
     * Builds a fresh one-shot client that reports a high-accuracy gcj02 fix, and the caller must
     * start it. Any previous client is stopped first so repeated taps on the location button do
     * not leave earlier clients running. SDK exceptions are swallowed.
     */
    private void initLocationClient() {
        try {
            if (locationClient != null) {
                locationClient.stop();
            }
            locationClient = new LocationClient(getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation != null) {
                        // Only GPS and network fixes move the fence; any other result type shows
                        // an error toast and leaves the fence where it was.
                        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                            double latitude = bdLocation.getLatitude();
                            double longitude = bdLocation.getLongitude();
                            LatLng currentLatLng = new LatLng(latitude, longitude);
                            BaiduMap baiduMap = binding.mapView.getMap();
                            if (baiduMap != null) {
                                // Zoom 17 is the same close-in level that animateToLocation uses.
                                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 17);
                                baiduMap.animateMapStatus(update);
                            }
                            // Moves the fence to the fix directly rather than waiting for the map
                            // animation.
                            updateFenceOverlay(currentLatLng);
                        } else {
                            showToast("\u5b9a\u4f4d\u5931\u8d25");
                        }
                    }
                }
            });
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("gcj02");
            option.setOnceLocation(true);
            locationClient.setLocOption(option);
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns on the map's own location layer only when both fine and coarse permissions are held;
     * otherwise it requests both with code 1001.
     */
    private void enableMyLocation() {
        if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BaiduMap baiduMap = binding.mapView.getMap();
            baiduMap.setMyLocationEnabled(true);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1001); // 请求定位权限
        }
    }

    /**
     * 启动电子围栏页面
     */
    public static void start(Context context, String deviceId, String fenceId) {
        // Extras are added only when non-empty, so onCreate reads null for a missing id, and an
        // absent fence id puts the page in add mode.
        Intent starter = new Intent(context, FenceActivity.class);
        if (!TextUtils.isEmpty(deviceId)) {
            starter.putExtra("extra_did", deviceId);
        }
        if (!TextUtils.isEmpty(fenceId)) {
            starter.putExtra("extra_fid", fenceId);
        }
        context.startActivity(starter);
    }

    public void setFenceName(String name) {
        this.binding.fenceName.setText(name);
    }

    public void onClickLocation(View mapView) {
        // Either location permission is enough here to start a fix; the view argument is used only
        // for its context.
        if (PermissionUtil.hasPermission(mapView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ||
                PermissionUtil.hasPermission(mapView.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // initLocationClient must run first because it replaces locationClient and sets the
            // options; start() then begins the single fix.
            initLocationClient();
            locationClient.start();
        } else {
            ActivityCompat.requestPermissions(FenceActivity.this,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1001); // 请求定位权限
        }
    }

    public void onClickSubmit(View submit) {
        // A centre and a non-blank trimmed name are both required; each missing one shows a toast
        // and returns before any request.
        if (selectedLatLng == null) {
            showToast("\u672a\u83b7\u53d6\u5230\u5b9a\u4f4d\u4fe1\u606f");
            return;
        }
        if (TextUtils.isEmpty(this.binding.fenceName.getText().toString().trim())) {
            showToast("\u8bf7\u8f93\u5165\u56f4\u680f\u540d\u79f0");
            return;
        }
        // 添加或修改围栏
        DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                removeDisposable(this);
                hideLoading();
                showToast(TextUtils.isEmpty(viewModel.fenceId) ? "\u6dfb\u52a0\u6210\u529f" : "\u4fee\u6539\u6210\u529f");
                finish();
            }
            @Override
            public void onError(Throwable e) {
                removeDisposable(this);
                hideLoading();
                showToast(e.getMessage());
            }
            @Override
            public void onComplete() {
            }
        };
        showLoading();
        // An empty fence id means a new fence, so addFence is called without an id; otherwise
        // updateFence carries it. Both send the trimmed name, the centre and the current radius.
        if (TextUtils.isEmpty(this.viewModel.fenceId)) {
            new ApiRepository().addFence(
                    this.viewModel.deviceId, this.binding.fenceName.getText().toString().trim(),
                    this.selectedLatLng.latitude, this.selectedLatLng.longitude, this.viewModel.radius.get())
                    .compose(AppSchedulers.schedulers())
                    .subscribe(observer);
        } else {
            new ApiRepository().updateFence(
                    this.viewModel.deviceId, this.viewModel.fenceId, this.binding.fenceName.getText().toString().trim(),
                    this.selectedLatLng.latitude, this.selectedLatLng.longitude, this.viewModel.radius.get())
                    .compose(AppSchedulers.schedulers())
                    .subscribe(observer);
        }
        // The observer is tracked here until its own onNext or onError removes it.
        addDisposable(observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fence_activity);
        this.setTitleBarVisibility(View.GONE);
        String did = this.getIntent().getStringExtra("extra_did");
        String fid = this.getIntent().getStringExtra("extra_fid");
        // The view model is built from the intent's ids before binding, since the listeners
        // registered below read its radius field.
        this.viewModel = new FenceViewModel(this, did, fid);
        this.binding.setViewModel(this.viewModel);

        // The map view needs the activity lifecycle forwarded to it, starting here and continuing
        // in onResume, onPause, onSaveInstanceState and onDestroy.
        this.binding.mapView.onCreate(this, savedInstanceState);
        this.enableMyLocation();

        binding.mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            // When a pan or zoom ends, the fence centre follows the map centre, so the user places
            // the fence by dragging the map beneath it.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng currentLatLng = new LatLng(
                        mapStatus.target.latitude, mapStatus.target.longitude);
                updateFenceOverlay(currentLatLng);
            }
        });

        // 监听范围变化
        this.viewModel.radius.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Redraws the circle at the new radius around the existing centre; before any
                // centre is set, updateFenceOverlay returns at once.
                updateFenceOverlay(selectedLatLng);
            }
        });

        // Only a new fence, one with no fence id, requests a fix on open.
        if (TextUtils.isEmpty(fid)) {
            // onClickLocation calls initLocationClient again, so this first client is stopped and
            // replaced before any fix starts.
            initLocationClient();
            onClickLocation(this.binding.mapView);
        }

        // 返回按钮
        this.findViewById(R.id.iv_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client and geocoder are released along with the map view.
        this.binding.mapView.onDestroy();
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
        if (this.geoCoder != null) {
            this.geoCoder.destroy();
            this.geoCoder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.binding.mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.binding.mapView.onSaveInstanceState(outState);
    }

    /**
     * Centres the map on the given point at zoom 17.
     */
    public void animateToLocation(LatLng latLng) {
        BaiduMap baiduMap = this.binding.mapView.getMap();
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 17);
        baiduMap.animateMapStatus(update);
    }

    public void updateFenceOverlay(LatLng latLng) {
        // Null input, as from the radius callback before any centre exists, does nothing.
        // Otherwise the point becomes the fence centre, the old overlays are replaced, and a
        // reverse geocode within 200 metres is started.
        if (latLng == null) {
            return;
        }

        this.selectedLatLng = latLng;

        // 清理之前的Overlay
        if (this.circleOverlay != null) {
            this.circleOverlay.remove();
        }
        if (this.markerOverlay != null) {
            this.markerOverlay.remove();
        }

        // 添加圆
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(viewModel.radius.get())
                .fillColor(Color.argb(30, 201, 103, 255))
                .stroke(new Stroke(6, Color.parseColor("#FFC967FF")));
        this.circleOverlay = this.binding.mapView.getMap().addOverlay(circleOptions);

        // 添加地图Marker
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.anchor_point))
                .anchor(0.5f, 0.5f);
        this.markerOverlay = this.binding.mapView.getMap().addOverlay(markerOptions);

        // 逆地址解析
        if (this.geoCoder != null) {
            this.geoCoder.destroy();
        }
        GeoCoder geoCoder = GeoCoder.newInstance();
        this.geoCoder = geoCoder;
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Only a successful result updates the address; a failed lookup leaves the
                // previous address in place.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    String address = reverseGeoCodeResult.getAddress();
                    viewModel.address.set(address);
                }
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng)
                .newVersion(1)
                .radius(200));
    }

}
