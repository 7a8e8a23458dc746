/*
 * Backs the device detail screen. The constructor requests the status for deviceId and fills the
 * observable fields from the reply, turning the csq value into a 1–5 signal level and the distance
 * between the device and the user into text. The icon comes from the session's current device: its
 * image first, with the normal icon as fallback. updateLocation supplies the user's position and
 * recomputes the distance text, which shows "--米" until both positions are known. The static
 * setSignalIcon and showLocation apply values to an ImageView or MapView, and sendCommand posts a
 * find-car request with loading and toast feedback.
 */
package app.devicehome;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.sy.elecyc.R;
import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.module.home.entity.DeviceStatusEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.api.ApiRepository;
import base.BaseViewModel;
import io.reactivex.observers.DisposableObserver;
import rx.AppSchedulers;
import session.AppSession;

/**
 * 类说明：设备详情模块
 */
public class DeviceDetailViewModel extends BaseViewModel {
    /**
     * Stays null until updateLocation is called; while it is null the distance text stays at the
     * placeholder.
     */
    private LatLng currentLocation; //当前位置

    public final ObservableField<LatLng> devicePosition = new ObservableField<>(); //设备经纬度
    public final ObservableField<String> deviceName = new ObservableField<>(); //设备名称
    public final ObservableField<String> address = new ObservableField<>(); //设备地点
    public final ObservableField<String> region = new ObservableField<>(); //设备区域
    public final ObservableField<String> distanceText = new ObservableField<>(); //设备距离
    public final ObservableField<String> gpsTime = new ObservableField<>(); //GPS时间
    /**
     * Holds 0 until a status with a csq value arrives, then a level from 1 to 5.
     */
    public final ObservableInt signalLevel = new ObservableInt(); //信号强度等级
    public final ObservableField<String> deviceImage = new ObservableField<>(); //设备图标

    private String deviceId; //设备id

    public DeviceDetailViewModel(String deviceId, Observable.OnPropertyChangedCallback loadingCallback, Observable.OnPropertyChangedCallback visibleCallback) {
        super(loadingCallback, visibleCallback);
        this.deviceId=deviceId;
        // The status request starts here, and its observer is tracked so destroy can cancel it.
        loadDeviceStatus();
        if(AppSession.getInstance().getCurrentDevice()!=null){
            String image = null;
            // Any exception from the session chain, such as a null property, is swallowed and
            // leaves image null.
            try{
                if (AppSession.getInstance().getCurrentDevice().getProperty().getImage() != null) {
                    image =  AppSession.getInstance().getCurrentDevice().getProperty().getImage();
                }
            }catch (Exception e){
            }

            // Falls back to the normal icon when the image is null or empty. If both are missing,
            // null is still stored in deviceImage.
            if ( TextUtils.isEmpty(image)) {
                try{
                    if (AppSession.getInstance().getCurrentDevice().getProperty().getNormalIcon() != null) {
                        image = AppSession.getInstance().getCurrentDevice().getProperty().getNormalIcon();
                    }
                }catch (Exception e){
                }
            }
            deviceImage.set(image);
        }
    }

    /**
     * 设置信号图标
     */
    public static void setSignalIcon(ImageView imageView, Integer level) {
        // Levels 1 to 5 map to the matching home_4g drawable, any other number to home_4g_0, and a
        // null level to home_signal; e.g. level 3 shows home_4g_3.
        int signal;
        if (level != null) {
            switch (level) {
                case 1:
                    signal = R.drawable.home_4g_1;
                    break;
                case 2:
                    signal = R.drawable.home_4g_2;
                    break;
                case 3:
                    signal = R.drawable.home_4g_3;
                    break;
                case 4:
                    signal = R.drawable.home_4g_4;
                    break;
                case 5:
                    signal = R.drawable.home_4g_5;
                    break;
                default:
                    signal = R.drawable.home_4g_0;
                    break;
            }
        } else {
            signal = R.drawable.home_signal;
        }
        imageView.setImageResource(signal);
    }

    /**
     * 在地图上标注设备位置
     */
    public static void showLocation(MapView mapView, LatLng latLng) {
        BaiduMap baiduMap = mapView.getMap();
        // With a null map or position, nothing is drawn and the camera does not move.
        if (baiduMap != null && latLng != null) {
            OverlayOptions markerOptions = new MarkerOptions()
                    .position(latLng)  //得到经纬度
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)); //得到图标
            // Each call adds another marker and does not remove earlier ones.
            baiduMap.addOverlay(markerOptions);

            // Animates the camera to centre on the position at zoom level 15.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 15);
            baiduMap.animateMapStatus(update);

        }
    }

    /**
     * Turns both points from degrees to radians, then into unit vectors; d is the straight chord
     * between them and asin(d/2) is half the central angle. The result is that half-angle times
     * the constant, rounded to two decimals, or -1 when any coordinate is exactly 0. Example: two
     * points on the equator one degree apart give d ≈ 0.017453, asin(d/2) ≈ 0.0087266, result ≈
     * 111195.08.
     */
    public static Double calcDistance(double lng1, double lat1, double lng2, double lat2) {
        double distance = -1d;
        // 纬度
        double lat1Rad;
        double lat2Rad;
        // 经度
        double lon1Rad;
        double lon2Rad;
        // A coordinate of exactly 0 counts as missing, so points on the equator or the prime
        // meridian yield -1.
        if (lng1 != 0 && lat1 != 0 && lat2 != 0 && lng2 != 0) {
            lat1Rad = lat1 * 0.01745329251994329;
            lat2Rad = lat2 * 0.01745329251994329;
            lon1Rad = lng1 * 0.01745329251994329;
            lon2Rad = lng2 * 0.01745329251994329;
            double x1 = Math.cos(lat1Rad) * Math.cos(lon1Rad);
            double y1 = Math.cos(lat1Rad) * Math.sin(lon1Rad);
            double z1 = Math.sin(lat1Rad);
            double x2 = Math.cos(lat2Rad) * Math.cos(lon2Rad);
            double y2 = Math.cos(lat2Rad) * Math.sin(lon2Rad);
            double z2 = Math.sin(lat2Rad);
            double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2));
            //四舍五入保留两位小数
            distance = new BigDecimal((Math.asin(d / 2) * 12742001.5798544)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        return distance;
    }

    /**
     * 格式化设备距离
     */
    private String formatDistance() {
        // Placeholder kept when either position is missing.
        String distance = "--米";

        if (devicePosition != null && devicePosition.get() != null && currentLocation != null) {
            Double dis = calcDistance(devicePosition.get().longitude, devicePosition.get().latitude,
                    currentLocation.longitude, currentLocation.latitude);
            // calcDistance never returns null, so its -1 for a zero coordinate reaches the else
            // branch and shows "-1.0米".
            if (dis != null) {
                // From 10000 on, kilometres are cut to an integer, so 12345.67 gives "12千米"; below
                // that the two-decimal value is shown, e.g. 850.5 gives "850.5米".
                if (dis >= 10000) {
                    distance = (int) (dis / 1000) + "千米";
                } else {
                    distance = dis + "米";
                }
            }
        }
        return distance;
    }

    //加载设备信息
    private void loadDeviceStatus() {
        DisposableObserver disposable = new DisposableObserver<DeviceStatusEntity>() {
            @Override
            public void onNext(DeviceStatusEntity device) {
                // A null latitude or longitude keeps the previous position, and the distance below
                // is recomputed with whatever position is held.
                if (device != null) {
                    Double latitude = device.getLat();
                    Double longitude = device.getLng();
                    if (latitude != null && longitude != null) {
                        devicePosition.set(new LatLng(latitude, longitude));
                    }
                    deviceName.set(device.getDeviceName());
                    address.set(device.getAddress());
                    region.set(device.getRegion());
                    distanceText.set("距离您" + formatDistance());
                    // A null GPS time is joined into the text as "null".
                    gpsTime.set("最新定位：" + device.getGpsTime());

                    // csq of 27 and up gives 5, 23–26 gives 4, 19–22 gives 3, 15–18 gives 2, and
                    // anything lower gives 1, e.g. 20 gives 3. A null csq keeps the previous
                    // level.
                    if (device.getCsq() != null) {
                        int csq = device.getCsq();
                        if (csq >= 27) {
                            signalLevel.set(5);
                        } else if (csq >= 23) {
                            signalLevel.set(4);
                        } else if (csq >= 19) {
                            signalLevel.set(3);
                        } else if (csq >= 15) {
                            signalLevel.set(2);
                        } else {
                            signalLevel.set(1);
                        }
                    }
                }
            }

            // Errors leave every field unchanged, and no loading state was set for this request.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        new ApiRepository()
                .getDeviceStatus(deviceId)
                .compose(AppSchedulers.applySchedulers())
                .subscribe(disposable);

        addDisposable(disposable);
    }

    //发送命令
    public void sendCommand(View view){
        DisposableObserver disposable = new DisposableObserver<BaseResponse>(){

            @Override
            public void onNext(BaseResponse response) {
                removeDisposable(this);
                toggleVisible();
                showToast("发送成功");
            }

            @Override
            public void onError(Throwable e) {
                removeDisposable(this);
                toggleVisible();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        // Loading is switched on before the find-car request; both outcomes remove the observer,
        // flip visibility and show a toast.
        toggleLoading();
        new ApiRepository()
                .findCar(deviceId)
                .compose(AppSchedulers.applySchedulers())
                .subscribe(disposable);

        addDisposable(disposable);
    }

    /**
     * Called with the user's position. Recomputing here lets the distance text catch up whichever
     * of location and status arrives last.
     */
    public void updateLocation(LatLng latLng) {
        this.currentLocation = latLng;
        distanceText.set("距离您" + formatDistance());
    }
}
