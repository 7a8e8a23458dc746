/*
 * Lets the user search for a place and returns both their current position and the chosen place to
 * the calling screen. A one-shot location fix stores the current coordinates and marks them on the
 * map. Keyword changes run a Baidu suggestion search near those coordinates. Tapping a suggestion
 * shows its address and straight-line distance and marks it as the destination. The next button
 * puts both LatLng values on the launching intent and finishes with RESULT_OK, and it does nothing
 * until a suggestion has been picked. Location starts on create when permission is already held,
 * or later when onRequestPermissionsResult sees it granted.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.sy.elecyc.R;

import listener.DebouncedClickListener;
import app.helper.PermissionUtil;
import adapter.SuggestionAdapter;
import base.BaseActivity2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MapSelectPositionActivity extends BaseActivity2 implements BDLocationListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private SuggestionSearch suggestionSearch;
    private SuggestionAdapter suggestionAdapter;
    private Marker currentMarker;
    private Marker destinationMarker;
    /**
     * Last usable fix; both fields stay 0 until one arrives. The value is then used as the search
     * centre, the distance origin and the returned current position.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Place picked from the list; navigateToSelected returns without a result while it is null.
     */
    private SuggestionResult.SuggestionInfo selectedSuggestion;
    private ListView suggestionList;
    public LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_navi_select_position);
        this.setTitleBarVisibility(View.GONE);

        // 初始化view
        this.mapView = this.findViewById(R.id.map_view);
        this.baiduMap = this.mapView.getMap();
        this.suggestionSearch = SuggestionSearch.newInstance();
        EditText etKeyword = this.findViewById(R.id.et_keyword);
        this.suggestionList = this.findViewById(R.id.lv_poi);
        LinearLayout llDetail = this.findViewById(R.id.ll_detail);
        TextView tvName = this.findViewById(R.id.tv_name);
        TextView tvDistance = this.findViewById(R.id.tv_distance);
        // The adapter's click callback is wired below to onSuggestionSelected, together with the
        // detail views that method fills.
        this.suggestionAdapter = new SuggestionAdapter();
        this.suggestionList.setAdapter(this.suggestionAdapter);
        // 初始化view状态
        llDetail.setVisibility(View.GONE);
        this.suggestionList.setVisibility(View.GONE);

        // 给建议列表添加点击事件
        this.suggestionAdapter.setOnSuggestionClickListener(suggestionInfo
                -> onSuggestionSelected(etKeyword, llDetail, tvName, tvDistance, suggestionInfo));

        // 初始化百度地图
        this.mapView.onCreate(this, savedInstanceState);
        // 检查定位权限，开启定位
        this.checkPermissionAndLocate();

        // 监听搜索输入框的事件
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Blank input, including the setText("") done after a selection, returns without
                // searching, so clearing the box does not refill the list.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                // 设置SuggestionSearch的监听器
                suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
                    @Override
                    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                            return;
                        }
                        // 获取建议列表
                        List<SuggestionResult.SuggestionInfo> suggestions = suggestionResult.getAllSuggestions();
                        // An empty result leaves whatever list is already showing rather than
                        // hiding it.
                        if (suggestions != null && suggestions.size() > 0) {
                            // 显示列表
                            suggestionList.setVisibility(View.VISIBLE);
                            // 更新建议列表
                            suggestionAdapter.setData(suggestions);
                        }
                    }
                });
                // 发起搜索请求
                suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                        .location(new LatLng(currentLatitude, currentLongitude))
                        .keyword(keyword).citylimit(Boolean.FALSE));
            }
        });

        // 下一步按钮
        findViewById(R.id.ll_navi).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                navigateToSelected();
            }
        });

        // 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped and dropped and the search object freed. Overlays are
        // then cleared before the map view itself is destroyed.
        if (this.locationClient != null) {
            this.locationClient.stop();
            this.locationClient = null;
        }
        if (this.suggestionSearch != null) {
            this.suggestionSearch.destroy();
        }
        this.baiduMap.clear();
        this.mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A failed fix carries placeholder coordinates, so only GPS, network and offline fixes
        // are used.
        if (bdLocation == null) {
            return;
        }
        int locType = bdLocation.getLocType();
        if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation && locType != BDLocation.TypeOffLineLocation) {
            return;
        }

        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        // These fields are overwritten only by a usable fix, so a later failed fix keeps the last
        // good position.
        this.currentLatitude = latitude;
        this.currentLongitude = longitude;
        LatLng currentLatLng = new LatLng(latitude, longitude);
        // 获取定位后，更新地图的地图中心，然后用动画的方式向目标位置移动
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 15);
        baiduMap.animateMapStatus(update);

        // 更新位置图标
        if (this.currentMarker != null) {
            this.currentMarker.remove();
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.anchor_point);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(currentLatLng).icon(bitmapDescriptor).anchor(0.5f, 0.5f);
        this.currentMarker = (Marker)this.baiduMap.addOverlay(markerOptions);
    }

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    private void checkPermissionAndLocate() {
        // Either permission is enough to start; otherwise both are requested with code 1001, which
        // onRequestPermissionsResult checks for.
        if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            this.initLocationClient();
            locationClient.start();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1001); // 请求定位权限
        }
    }

    private void initLocationClient() {
        try {
            // Registers this activity as the listener, so fixes arrive in onReceiveLocation. A
            // one-shot gcj02 fix without address lookup is requested. Errors are only printed.
            this.locationClient = new LocationClient(this);
            this.locationClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setCoorType("gcj02");
            option.setIsNeedAddress(false);
            locationClient.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSuggestionSelected(EditText etKeyword, LinearLayout llDetail,
                                      TextView tvName, TextView tvDistance,
                                      SuggestionResult.SuggestionInfo selected) {
        // An entry without a coordinate point cannot be shown on the map or returned.
        if (selected == null || selected.pt == null) {
            return;
        }
        // 隐藏建议列表
        this.suggestionList.setVisibility(View.GONE);
        // 隐藏键盘并清空搜索框
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        // Clearing the box fires afterTextChanged with empty text, which returns early without a
        // new search.
        etKeyword.setText("");
        // 显示最终选择的信息
        llDetail.setVisibility(View.VISIBLE);
        this.selectedSuggestion = selected;
        // The suggestion's address is shown as its name.
        tvName.setText(selected.address);
        // Distance runs from the picked point to the last fix. Before any fix the current fields
        // are 0, so calculateDistance returns -1 and that value goes through the metre branch of
        // formatDistance.
        tvDistance.setText(this.formatDistance(selected.pt.longitude, selected.pt.latitude,
                this.currentLongitude, this.currentLatitude));

        // 移动地图到选择的位置
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(selected.pt, 15);
        this.baiduMap.animateMapStatus(update);
        // 删除之前的目的地图标
        if (this.destinationMarker != null) {
            this.destinationMarker.remove();
        }
        // 添加目的地图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.destination_point);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(selected.pt).icon(bitmapDescriptor).anchor(0.5f, 0.5f);
        this.destinationMarker = (Marker)this.baiduMap.addOverlay(markerOptions);
    }

    /**
     * At 10000 m or more, the value is cut to whole thousands and given the first suffix, so
     * 12345.67 gives 12. Below that, the two-decimal metre value is printed as is, so 850.5 gives
     * 850.5 with the other suffix. The dashed fallback applies only to a null result.
     */
    private String formatDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        Double distance = calculateDistance(longitude1, latitude1, longitude2, latitude2);
        if (distance != null) {
            StringBuilder sb = new StringBuilder();
            if (distance >= 10000.0f) {
                int f = (int)(distance / 1000);
                sb.append(f).append("\u5343\u7c73");
            } else {
                sb.append(distance).append("\u7c73");
            }
            return sb.toString();
        }
        return "--\u7c73";
    }

    /**
     * 计算两个GPS坐标点之间的距离，任一坐标为0时返回-1
     * 参数1：经度1 、参数2：纬度1、参数3：经度2、参数4：纬度2
     */
    public static Double calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double distance = -1;
        if (longitude1 != 0 && latitude1 != 0 && latitude2 != 0 && longitude2 != 0) {
            //将角度转换为弧度
            longitude1 = longitude1 * 0.01745329251994329;
            latitude1 = latitude1 * 0.01745329251994329;
            longitude2 = longitude2 * 0.01745329251994329;
            latitude2 = 0.01745329251994329 * latitude2;
            double sinLng1 = Math.sin(longitude1);
            double sinLat1 = Math.sin(latitude1);
            double cosLng1 = Math.cos(longitude1);
            double cosLat1 = Math.cos(latitude1);
            double sinLng2 = Math.sin(longitude2);
            double sinLat2 = Math.sin(latitude2);
            double cosLng2 = Math.cos(longitude2);
            double cosLat2 = Math.cos(latitude2);
            double[] p1 = new double[3]; // 球坐标
            double[] p2 = new double[3]; // 球坐标
            // Each point becomes a unit vector on the sphere: x = cos(lat)·cos(lng), y =
            // cos(lat)·sin(lng), z = sin(lat).
            p1[0] = cosLng1 * cosLat1;
            p1[1] = cosLat1 * sinLng1;
            p1[2] = sinLat1;
            p2[0] = cosLng2 * cosLat2;
            p2[1] = cosLat2 * sinLng2;
            p2[2] = sinLat2;
            // r is the straight chord between the two unit vectors. The great-circle angle is
            // 2·asin(r/2), so multiplying asin(r/2) by the diameter gives the arc length. For two
            // points one degree of latitude apart on one meridian, r ≈ 0.017453 and the result is
            // about 111195 metres.
            double r = Math.sqrt((p1[0] - p2[0]) * (p1[0] - p2[0]) + (p1[1] - p2[1]) * (p1[1] - p2[1]) + (p1[2] - p2[2])
                    * (p1[2] - p2[2]));
            distance = Math.asin(r / 2) * 1.27420015798544E07; // 乘以地球直径，单位为米
            // 小数点后保留两位有效数字，四舍五入
            BigDecimal bg = new BigDecimal(distance);
            distance = bg.setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        return distance;
    }

    public void navigateToSelected() {
        if (this.selectedSuggestion == null) {
            return;
        }
        // 设置结果
        Intent intent = getIntent();
        // This is 0,0 if no usable fix has arrived yet.
        intent.putExtra("EXTRA_CURRENT_POSITION", new LatLng(this.currentLatitude, this.currentLongitude));
        intent.putExtra("EXTRA_TARGET_POSITION", this.selectedSuggestion.pt);
        this.setResult(RESULT_OK, intent);
        // 结束页面
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        // An empty grantResults array, as happens when the request is cancelled, counts as denied.
        // Either permission is enough for location to start, as in checkPermissionAndLocate.
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                }
            }
        }
        // Code 1001 matches the request made in checkPermissionAndLocate; other request codes are
        // ignored.
        if (requestCode == 1001 && granted) {
            this.initLocationClient();
            this.locationClient.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
