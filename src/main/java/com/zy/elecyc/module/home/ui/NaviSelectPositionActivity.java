/*
 * Lets the user pick a destination on a Baidu map and start bike navigation to it. On create it
 * asks for location permission and takes a single gcj02 location fix. That fix is stored in
 * currentLatitude/currentLongitude, which later feed the distance text, the suggestion searches
 * and the route start point. Each edit of the search box reverse-geocodes the current position to
 * a city, then asks for keyword suggestions in that city; picking one records selectedSuggestion,
 * shows its address and distance, and marks it on the map. The navigate button starts a chain of
 * background-location permission, battery-optimization check and confirm dialogs, each branch of
 * which can lead to startBikeNavi, which plans a route and opens BaiduNaviActivity.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.sy.elecyc.R;
import com.zy.elecyc.module.system.ui.BaiduNaviActivity;

import listener.DebouncedClickListener;
import app.helper.PermissionUtil;
import dialog.DialogUtil;
import adapter.SuggestionAdapter;
import base.BaseActivity2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Implements BDLocationListener so that onReceiveLocation below receives the fixes delivered by
 * locationClient.
 */
public class NaviSelectPositionActivity extends BaseActivity2 implements BDLocationListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Built anew by initLocationClient on each permitted start, then stopped and nulled in
     * onDestroy; it stays null while location permission is missing.
     */
    public LocationClient locationClient;
    private SuggestionSearch suggestionSearch;
    private SuggestionAdapter suggestionAdapter;
    private ListView suggestionListView;

    /**
     * The suggestion the user last picked from the list; startBikeNavi does nothing while it or
     * its point is null.
     */
    private SuggestionResult.SuggestionInfo selectedSuggestion;
    /**
     * Kept so each new fix or selection removes the previous overlay instead of stacking markers.
     */
    private Marker myLocationMarker;
    private Marker destinationMarker;

    /**
     * The latest accepted fix. Both stay 0.0 until onReceiveLocation runs, which calculateDistance
     * treats as invalid, and until then searches and route planning use the point (0, 0).
     */
    private double currentLatitude;
    private double currentLongitude;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Turns calculateDistance's result into display text. 10000 m or more is shown as truncated
     * whole kilometres, so 12345.67 becomes 12千米; shorter distances keep metres with their
     * decimals, so 850.5 becomes 850.5米; the -1.0 sentinel becomes --米.
     */
    private String formatDistance(double startLongitude, double startLatitude, double endLongitude, double endLatitude) {
        Double distance = calculateDistance(startLongitude, startLatitude, endLongitude, endLatitude);
        // 距离为负表示坐标无效
        if (distance != null && distance >= 0) {
            if (distance >= 10000) {
                return ((int) (distance / 1000)) + "千米";
            } else {
                return distance + "米";
            }
        } else {
            return "--米";
        }
    }

    /**
     * Great-circle distance in metres, found from the chord between two unit vectors. Any
     * coordinate that is exactly 0.0 counts as missing and yields -1.0 instead of a distance. The
     * method is static and uses no instance state.
     */
    public static Double calculateDistance(double startLongitude, double startLatitude, double endLongitude, double endLatitude) {
        double distance;
        if (startLongitude != 0.0 && startLatitude != 0.0 && endLatitude != 0.0 && endLongitude != 0.0) {
            // 转为弧度，求两点在单位球上的弦长，再换算为地表距离（米），保留两位小数
            double startLngRad = startLongitude * 0.01745329251994329;
            double startLatRad = startLatitude * 0.01745329251994329;
            double endLngRad = endLongitude * 0.01745329251994329;
            double endLatRad = 0.01745329251994329 * endLatitude;
            // Each point becomes a unit vector (x, y, z) built from its longitude and latitude in
            // radians.
            double[] start = new double[3];
            double[] end = new double[3];
            start[0] = Math.cos(startLngRad) * Math.cos(startLatRad);
            start[1] = Math.cos(startLatRad) * Math.sin(startLngRad);
            start[2] = Math.sin(startLatRad);
            end[0] = Math.cos(endLngRad) * Math.cos(endLatRad);
            end[1] = Math.cos(endLatRad) * Math.sin(endLngRad);
            end[2] = Math.sin(endLatRad);
            // Straight-line chord between the two vectors; for identical points it is 0, so the
            // distance comes out as 0.0.
            double chord = Math.sqrt((start[0] - end[0]) * (start[0] - end[0]) + (start[1] - end[1]) * (start[1] - end[1])
                    + (start[2] - end[2]) * (start[2] - end[2]));
            // asin(chord / 2) is half the central angle between the points, and the constant
            // scales that angle to metres.
            double meters = Math.asin(chord / 2.0) * 1.27420015798544E07;
            // BigDecimal rounds half-up to two decimals, so 1234.5678 becomes 1234.57.
            distance = new BigDecimal(meters).setScale(2, RoundingMode.HALF_UP).doubleValue();
        } else {
            // Sentinel that formatDistance reads as an invalid distance.
            distance = -1.0;
        }
        return distance;
    }

    /**
     * Starts a location fix when either fine or coarse permission is held. Otherwise it asks for
     * both under request code 1001, and onRequestPermissionsResult resumes the start from there.
     */
    private void requestLocation() {
        if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            initLocationClient();
            locationClient.start();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
    }

    /**
     * Builds a fresh client on each call, registers this activity as its listener and asks for one
     * high-accuracy gcj02 fix without an address. Any exception is printed, not rethrown.
     */
    private void initLocationClient() {
        try {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Single fix only, so the map and the current coordinates are set once per start
            // rather than following movement.
            option.setOnceLocation(true);
            option.setCoorType("gcj02");
            option.setIsNeedAddress(false);
            locationClient.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap in the suggestion list. It hides the list and keyboard, clears the box and
     * shows the detail panel. When the suggestion has a point, it also shows the distance to the
     * current fix, centres the map on the point at zoom 15 and swaps the destination marker.
     */
    private void onSuggestionSelected(EditText etKeyword, LinearLayout llDetail, TextView tvName, TextView tvDistance, SuggestionResult.SuggestionInfo info) {
        suggestionListView.setVisibility(View.GONE);

        // 隐藏键盘并清空搜索框
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        // Clearing the text fires afterTextChanged with an empty query, which returns at once, so
        // no new search starts.
        etKeyword.setText("");

        // 展示地点详情
        llDetail.setVisibility(View.VISIBLE);
        // Stored before the null-point check, so a point-less suggestion still becomes
        // selectedSuggestion, though startBikeNavi will ignore it.
        selectedSuggestion = info;
        tvName.setText(info.address);
        LatLng latLng = info.pt;
        // Without a point there is nothing to measure or mark, so the map and any earlier
        // destination marker are left as they were.
        if (latLng == null) {
            tvDistance.setText("--米");
            return;
        }
        tvDistance.setText(formatDistance(latLng.longitude, latLng.latitude, currentLongitude, currentLatitude));

        // 地图中心移动到选中点
        LatLng destinationLocation = info.pt;
        MapStatusUpdate destinationMapStatus = MapStatusUpdateFactory.newLatLngZoom(destinationLocation, 15);
        baiduMap.animateMapStatus(destinationMapStatus);

        // 在目的地位置添加覆盖物
        if (destinationMarker != null) {
            destinationMarker.remove();
        }
        BitmapDescriptor ic_cruser = BitmapDescriptorFactory.fromResource(R.drawable.destination_point);
        MarkerOptions destinationOptions = new MarkerOptions().position(destinationLocation).icon(ic_cruser).anchor(0.5f, 0.5f);
        destinationMarker = (Marker) baiduMap.addOverlay(destinationOptions);
    }


    /**
     * Finds the views once here and hands them to the suggestion click callback instead of keeping
     * them in fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_select_position);
        setTitleBarVisibility(8);

        // 设置地图
        mapView = findViewById(R.id.map_view);
        baiduMap = mapView.getMap();

        // 初始化数据
        suggestionSearch = SuggestionSearch.newInstance();

        // 关键词搜索结果视图初始化
        EditText etKeyword = findViewById(R.id.et_keyword);
        suggestionListView = findViewById(R.id.lv_poi);
        LinearLayout llDetail = findViewById(R.id.ll_detail);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvDistance = findViewById(R.id.tv_distance);
        suggestionAdapter = new SuggestionAdapter();
        suggestionListView.setAdapter(suggestionAdapter);
        llDetail.setVisibility(View.GONE);
        suggestionListView.setVisibility(View.GONE);
        suggestionAdapter.setOnItemClickListener(info -> onSuggestionSelected(etKeyword, llDetail, tvName, tvDistance, info));

        // The MapView gets its lifecycle calls forwarded from onCreate, onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onCreate(this, savedInstanceState);

        // 请求定位
        requestLocation();

        // 搜索框文本监听
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs one search per edit. A new GeoCoder reverse-geocodes the current fix within 200
            // m to find its city. Only on a good result with a non-empty city does the suggestion
            // search run for the query, biased toward the fix but not limited to that city.
            @Override
            public void afterTextChanged(Editable s) {
                // 获取搜索框的文本并进行处理
                String query = s.toString().trim();
                // An empty or all-space query starts no search and leaves any list already shown
                // as it is.
                if (TextUtils.isEmpty(query)) {
                    return;
                }
                GeoCoder geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        // Each GeoCoder serves one reverse-geocode request and is destroyed as
                        // soon as that reply arrives, whatever the outcome.
                        geoCoder.destroy();
                        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR || reverseGeoCodeResult.getAddressDetail() == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().city)) {
                            return;
                        }
                        String cityName = reverseGeoCodeResult.getAddressDetail().city;
                        // 使用poi搜索获取提示
                        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
                            @Override
                            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                                    return;
                                }
                                List<SuggestionResult.SuggestionInfo> suggestionInfoList = suggestionResult.getAllSuggestions();
                                // An empty result keeps the list view in its current state rather
                                // than showing an empty list.
                                if (suggestionInfoList == null || suggestionInfoList.size() <= 0) {
                                    return;
                                }
                                suggestionListView.setVisibility(View.VISIBLE);
                                suggestionAdapter.setData(suggestionInfoList);
                            }
                        });
                        Log.i("KWT", query);
                        suggestionSearch.requestSuggestion(
                                new SuggestionSearchOption()
                                        .city(cityName)
                                        .location(new LatLng(currentLatitude, currentLongitude))
                                        .keyword(query)
                                        .citylimit(false)
                        );
                    }
                });
                // When reverseGeoCode returns false the request was not sent, so no callback will
                // destroy the coder, and it is destroyed here instead.
                if (!geoCoder.reverseGeoCode(
                        new ReverseGeoCodeOption()
                                .location(new LatLng(currentLatitude, currentLongitude))
                                .newVersion(1)
                                .radius(200)
                )) {
                    geoCoder.destroy();
                }
            }
        });

        // 导航点击事件
        findViewById(R.id.ll_navi).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Only starts the chain: it asks for background location under code 1002, and
                // onRequestPermissionsResult decides whether to check battery optimization or show
                // the dialog.
                ActivityCompat.requestPermissions(NaviSelectPositionActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1002);
            }
        });

        // 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    /**
     * Needs a selected suggestion that has a point. It initializes the bike navigation engine,
     * then plans from the current fix to that point, and opens BaiduNaviActivity once planning
     * succeeds. Engine or planning failure shows a toast.
     */
    public void startBikeNavi() {
        if (selectedSuggestion == null || selectedSuggestion.pt == null) {
            return;
        }
        BikeNavigateHelper.getInstance().initNaviEngine(this, new IBEngineInitListener() {
            @Override
            public void engineInitSuccess() {
                //起点
                BikeRouteNodeInfo startNode = new BikeRouteNodeInfo();
                // The fields are read when the engine callback runs, so a fix that arrived in the
                // meantime is used as the start.
                startNode.setLocation(new LatLng(currentLatitude, currentLongitude));

                //终点
                BikeRouteNodeInfo endNode = new BikeRouteNodeInfo();
                endNode.setLocation(selectedSuggestion.pt);

                //发起导航路径规划
                BikeNaviLaunchParam param = new BikeNaviLaunchParam().startNodeInfo(startNode).endNodeInfo(endNode).vehicle(1);
                BikeNavigateHelper.getInstance().routePlanWithRouteNode(param, new IBRoutePlanListener() {
                    @Override
                    public void onRoutePlanStart() {
                    }

                    @Override
                    public void onRoutePlanSuccess() {
                        Intent intent = new Intent(NaviSelectPositionActivity.this, BaiduNaviActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onRoutePlanFail(BikeRoutePlanError bikeRoutePlanError) {
                        showToast("路径规划失败");
                    }
                });
            }

            @Override
            public void engineInitFail() {
                showToast("初始化导航失败");
            }
        });
    }

    /**
     * Stops and drops the location client and destroys the suggestion search, then clears the
     * overlays before destroying the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (suggestionSearch != null) { // 销毁搜索
            suggestionSearch.destroy();
        }
        baiduMap.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Accepts only GPS, network and offline fixes; any other location type leaves the stored
     * coordinates, the map and the marker unchanged.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        int locType = bdLocation.getLocType();
        if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation && locType != BDLocation.TypeOffLineLocation) {
            return;
        }
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        // These two fields are the one source of the current position for distances, searches and
        // the route start.
        currentLatitude = latitude;
        currentLongitude = longitude;
        LatLng location = new LatLng(latitude, longitude);

        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(location, 15); // 设置地图缩放级别
        baiduMap.animateMapStatus(mapStatus);

        // The old marker is removed first, so repeated fixes leave a single position marker.
        if (myLocationMarker != null) {
            myLocationMarker.remove();
        }
        BitmapDescriptor ic_cruser = BitmapDescriptorFactory.fromResource(R.drawable.anchor_point);
        MarkerOptions options = new MarkerOptions().position(location).icon(ic_cruser).anchor(0.5f, 0.5f);
        myLocationMarker = (Marker) baiduMap.addOverlay(options);
    }

    /**
     * isAllGranted is true only when the result array is non-empty and every entry is granted; an
     * empty array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = false;
        if (grantResults != null && grantResults.length > 0) {
            isAllGranted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
        }
        // For location, the method checks the permission state directly rather than the result
        // array, so either grant is enough.
        if (requestCode == 1001) { // 定位权限
            // Location starts if either permission was granted, as in requestLocation.
            if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                initLocationClient();
                locationClient.start();
            }
        } else if (requestCode == 1002) { // 后台运行权限
            // With background location granted, the flow moves on to the battery check. If it is
            // denied, the dialog lets the user open the app settings page or continue to
            // navigation anyway.
            if (isAllGranted) {
                requestIgnoreBatteryOptimization();
            } else {
                DialogUtil.showConfirmDialog(this,
                        "提示",
                        "您未允许应用在后台一直定位，蓝牙导航在息屏状态可能会运行一段时间后断开，如果需要重新设置请在当前应用的定位权限中选择\"始终允许\"，确认是否重新设置",
                        "重新设置",
                        "继续导航",
                        new DialogUtil.Callback() {
                            @Override
                            public void onSecondAction() {
                                startBikeNavi();
                            }

                            @Override
                            public void onFirstAction() {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Starts navigation directly when the app is already exempt from battery optimization.
     * Otherwise it opens the system request under code 1003, which onActivityResult handles.
     */
    public void requestIgnoreBatteryOptimization() {
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) { // 已授权
            startBikeNavi();
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1003);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the exemption again rather than trusting resultCode. If it is still missing, the
        // dialog either repeats the request, which can come back here, or continues navigation
        // without it.
        if (requestCode == 1003) {
            // 再探测一次
            PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                startBikeNavi();
            } else {
                DialogUtil.showConfirmDialog(this,
                        "提示",
                        "您未允许应用在后台运行，蓝牙导航在息屏状态可能会运行一段时间后断开，确认是否重新设置",
                        "重新设置",
                        "继续导航",
                        new DialogUtil.Callback() {
                            @Override
                            public void onSecondAction() {
                                startBikeNavi();
                            }

                            @Override
                            public void onFirstAction() {
                                requestIgnoreBatteryOptimization();
                            }
                        });
            }
        }
    }
}
