/*
 * Backs the trajectory replay screen for one track id. The constructor loads the track detail,
 * with loading shown until the request errors or completes. It formats the distance, start date,
 * time span with duration, and addresses into observable fields, stores the points and flips
 * playing. The static drawTrack turns those points into start and end markers, a dotted line and
 * an animated trace overlay kept in the static traceOverlay; toggleReplay pauses or resumes that
 * overlay and flips playing. The name and icon come from the session's current device, and
 * setDeviceImage falls back to a drawable when no image is given.
 */
package app.devicehome;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.sy.elecyc.R;
import com.zy.elecyc.module.home.entity.TrajectoryDetailEntity;
import com.zy.elecyc.module.home.entity.TrajectoryRecordEntity;

import app.api.ApiRepository;
import app.helper.ImageLoader;
import base.BaseViewModel;
import io.reactivex.observers.DisposableObserver;
import rx.AppSchedulers;
import session.AppSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：轨迹回放模块
 */
public class TrajectoryViewModel extends BaseViewModel {

    public final ObservableField<String> deviceName = new ObservableField<>(); //设备名称
    public final ObservableField<String> distance = new ObservableField<>(); //距离
    public final ObservableField<String> startTime = new ObservableField<>(); //启程日期
    public final ObservableField<String> endTime = new ObservableField<>(); //起止时间及耗时
    public final ObservableField<String> startAddress = new ObservableField<>(); //起点
    public final ObservableField<String> endAddress = new ObservableField<>(); //终点
    public final ObservableField<List<TrajectoryDetailEntity.Point>> points = new ObservableField<>(); //途经点
    /**
     * Starts false. It is flipped when points load and on each toggleReplay while an overlay
     * exists.
     */
    public final ObservableBoolean playing = new ObservableBoolean(); //正在播放
    public final ObservableField<String> deviceImage = new ObservableField<>(); //设备图标

    /**
     * Static, so it is shared by all instances and outlives any one view model. Each successful
     * drawTrack replaces it, and toggleReplay reads it.
     */
    public static TraceOverlay traceOverlay;

    private int trackId;  //路线id

    public TrajectoryViewModel(int trackId) {
        this.trackId = trackId;
        loadTrajectory();
        if(AppSession.getInstance().getCurrentDevice()!=null){
            deviceName.set(AppSession.getInstance().getCurrentDevice().getDeviceName());
            String image = null;
            try{
                if (AppSession.getInstance().getCurrentDevice().getProperty().getImage() != null) {
                    image =  AppSession.getInstance().getCurrentDevice().getProperty().getImage();
                }
            }catch (Exception e){
            }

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
     * 设置设备图片，无图片时显示默认图标
     */
    public static void setDeviceImage(ImageView imageView, String media) {
        // Null or empty media shows car_online; any other string is handed to ImageLoader.
        if (TextUtils.isEmpty(media)) {
            imageView.setImageResource(R.drawable.car_online);
        } else {
            ImageLoader.load(imageView, media);
        }
    }

    public static void drawTrack(MapView mapView, List<TrajectoryDetailEntity.Point> list) {
        BaiduMap baiduMap = mapView.getMap();
        // Nothing is drawn for a null map or a null or empty list, and traceOverlay keeps its
        // earlier value.
        if (baiduMap != null && list != null && list.size() > 0) {
            final List<LatLng> pointList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Points keep their list order, so the first and last entries get the start and
                // end markers.
                pointList.add(new LatLng(list.get(i).getLat(), list.get(i).getLng()));
            }

            //标注起点
            OverlayOptions startOption = new MarkerOptions()
                    .position(pointList.get(0))  //得到经纬度
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.trajectory_point))  //得到图标
                    .anchor(0.5f, 0.5f);
            // The 0.5,0.5 anchor centres each marker icon on its point.
            baiduMap.addOverlay(startOption);

            //标注终了点
            OverlayOptions endOption = new MarkerOptions()
                    .position(pointList.get(pointList.size() - 1))  //得到经纬度
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.trajectory_point))  //得到图标
                    .anchor(0.5f, 0.5f);
            // With a single point, the start and end markers fall on the same spot.
            baiduMap.addOverlay(endOption);

            //添加途经点之间的虚线
            PolylineOptions lineOption = new PolylineOptions()
                    .width(10)
                    .color(Color.parseColor("#6349C8"))
                    .points(pointList)
                    .dottedLine(true);
            baiduMap.addOverlay(lineOption);


            // Any exception while animating or adding the trace is swallowed, which leaves the
            // markers and line but possibly no new traceOverlay.
            try {
                // Centres on the first point at zoom 15.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(pointList.get(0), 15);
                baiduMap.animateMapStatus(update);

                // 路线覆盖物
                TraceOptions traceOptions = new TraceOptions();
                // 路线动画持续时间（单位毫秒）
                traceOptions.animationTime(40000);
                // 动画效果开启
                traceOptions.animate(true);
                // 动画时的类型
                traceOptions.animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveLinear);
                // 轨迹颜色
                traceOptions.color(0xFFFFFF);
                // 设置轨迹点
                traceOptions.points(pointList);
                // 设置所走轨迹的小车图标
                traceOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.trajectory_car_point));
                // 设置定位移动动画时真实移动还是虚拟移动
                traceOptions.setPointMove(true);
                // The returned overlay, added with a null listener, runs a 40000 ms linear
                // animation; it is what toggleReplay later pauses and resumes.
                traceOverlay = baiduMap.addTraceOverlay(traceOptions, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 计算时长
     */
    private String durationBetween(final String now, final String end){
        // Both strings must match yyyy-MM-dd HH:mm:ss; a null or unparseable time returns the
        // empty string. Example: 08:00:00 to 09:05:30 on the same day is 3930 s, giving "1h5m30s".
        // An end 90 s before the start gives "0h-1m-30s".
        String result = "" ;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long diff;
            Date d1 = sdf.parse(now);// 开始时间
            Date d2 = sdf.parse(end);// 结束时间
            diff = d2.getTime() - d1.getTime();
            long diffSeconds = diff / 1000;
            long hour = diffSeconds / (60 * 60);
            long min = diffSeconds % (60 * 60)/60;
            long second = diffSeconds % (60 * 60)%60;

            result = hour+"h"+min+"m"+second+"s";
        }catch (Exception e){
        }
        return result;
    }

    //加载轨迹
    private void loadTrajectory() {
        DisposableObserver disposable = new DisposableObserver<TrajectoryDetailEntity>() {

            @Override
            public void onNext(TrajectoryDetailEntity trajectory) {
                // Track fields and points are handled separately, so points can still load when
                // the reply has no track summary.
                if (trajectory != null && trajectory.getTrack() != null) {
                    TrajectoryRecordEntity track = trajectory.getTrack();
                    distance.set(track.getDistance());

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Pattern E adds the weekday name in the default locale, followed by a
                    // trailing space.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd E ");
                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                    // Each field has its own try block, so a bad begin time leaves startTime
                    // unset, and endTime also needs a valid end time.
                    try {
                        startTime.set(format.format(sdf.parse(track.getBeginTime())));
                    }catch (Exception e){
                    }

                    try {
                        // For example, a begin of 08:00:00 and an end of 09:05:30 give
                        // "08:00-09:05 耗时1h5m30s".
                        endTime.set(format1.format(sdf.parse(track.getBeginTime()))+"-"+format1.format(sdf.parse(track.getEndTime()))+" 耗时"+durationBetween(track.getBeginTime(),track.getEndTime()));
                    }catch (Exception e){
                    }

                    startAddress.set(track.getBeginAddress());
                    endAddress.set(track.getEndAddress());
                }

                if (trajectory != null && trajectory.getPoints() != null) {
                    points.set(trajectory.getPoints());
                    // Flipped rather than set, so it becomes true only if it was false when the
                    // points arrived.
                    playing.set(!playing.get());
                }
            }

            @Override
            public void onError(Throwable e) {
                toggleLoading();
            }

            @Override
            public void onComplete() {
                toggleLoading();
            }
        };

        // Loading is switched on here and switched back in onError or onComplete.
        toggleLoading();
        new ApiRepository()
                .getTrajectoryDetail(trackId)
                .compose(AppSchedulers.applySchedulers())
                .subscribe(disposable);

        // This observer never removes itself; it leaves the disposables only when destroy clears
        // them.
        addDisposable(disposable);
    }

    //播放路线或暂停播放
    public void toggleReplay(View view) {
        // Does nothing until drawTrack has created an overlay. Because the overlay is static, it
        // may come from a track drawn by another instance.
        if (traceOverlay != null) {
            // playing true means the trace is running, so it is paused; otherwise it is resumed.
            if (playing.get()) {
                if(traceOverlay != null){
                    traceOverlay.pause();
                }
            } else {
                traceOverlay.resume();
            }
            playing.set(!playing.get());
        }
    }
}
