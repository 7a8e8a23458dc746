/*
 * Runs a Baidu bike navigation session and mirrors it to a connected device. onCreate reads a
 * ProjectionParam and a real-navigation flag from the intent, starts a ConnectionController,
 * attaches the multi-screen navigation views, starts navigation and then registers a guidance
 * listener. A pool thread screenshots the navigation view at the projection frame rate and pushes
 * each bitmap to the controller. Guidance callbacks fill a shared SimpleNaviInfo, which is sent to
 * the device whenever the remaining time updates. onDestroy stops the loop, closes the controller
 * and navigation engine, and posts NaviServiceEvent.QUIT.
 */
package com.zy.elecyc.module.home.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.common.model.traffic.TrafficLightOutData;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.wnplatform.mulitmap.IMultiNaviView;
import com.baidu.platform.comapi.wnplatform.mulitmap.MultiNaviViewProvider;
import com.zy.elecyc.common.wifi.task.TaskEngine;
import com.zy.elecyc.module.home.entity.NaviServiceEvent;

import app.devicehome.ConnectionController;

import bus.EventBus2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import projection.ProjectionParam;

import callback.IntResponseCallback;

import camera.command.SimpleNaviInfo;

import connection.DeviceConnectionManager;

public class BikeNaviMultiActivity extends Activity {

    private static final String tag = BikeNaviMultiActivity.class.getSimpleName();

    /**
     * Written on the main thread and read by the screenshot loop on a TaskEngine thread; it is
     * volatile so that clearing it in onDestroy ends the loop on its next check.
     */
    private volatile boolean snapshotRunning = false;
    private ProjectionParam projectionParam;

    /**
     * Delegates to onSnapshotReady, which hands each bitmap to mapController for pushing.
     */
    private final IMultiNaviView.SnapshotReadyCallback snapshotCallback = bitmap -> onSnapshotReady(bitmap);

    private BikeNavigateHelper navigateHelper;
    private MultiNaviViewProvider.IMultiNaviViewProxy naviView;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each pass requests a screenshot, then sleeps 1000/fps milliseconds using integer division,
     * so an fps of 30 gives 33 ms between requests. The loop ends only when snapshotRunning is
     * false.
     */
    private final Runnable snapshotTask = new Runnable() {
        @Override
        public void run() {
            while (snapshotRunning) {
                naviView.screenshot(snapshotCallback, true);
                SystemClock.sleep(1000/projectionParam.getFps());
            }
            Log.w(tag, "Snapshot Runnable stop");
        }
    };

    /**
     * remainTime is in seconds, and the current time is cut to whole seconds before adding:
     * 1,700,000,000 s now plus 600 gives a Date at 1,700,000,600,000 ms.
     */
    public static Date getArrivalTime(long remainTime) {
        long nowSeconds = System.currentTimeMillis() / 1000;
        long arriveTime = nowSeconds + remainTime;
        return new Date(arriveTime * 1000);
    }

    // 截屏回调
    private void onSnapshotReady(Bitmap bmp) {
        // 将要推流的图片
        mapController.pushBitmap(bmp);
    }

    private static void onNaviExit() {
        Log.d(tag, "onNaviExit");
    }

    /**
     * Logs the text and returns 0 without speaking; the priority flag is ignored.
     */
    private static int onTtsSpeak(String text, boolean isPioirity) {
        Log.d("tts", text);
        return 0;
    }

    private ConnectionController mapController;

    private SimpleNaviInfo simpleInfo;
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * FakeNavi also sets the simulated speed to 5; real navigation leaves the speed untouched.
     */
    private void startNavi(boolean realNavi) {
        BikeNavigateHelper.NaviMode mode = realNavi ? BikeNavigateHelper.NaviMode.RealNavi : BikeNavigateHelper.NaviMode.FakeNavi;
        navigateHelper.startBikeNavi(BikeNaviMultiActivity.this, mode);
        if (!realNavi) {
            navigateHelper.setSimulateNaviSpeed(5);
        }
    }

    /**
     * Sends whatever simpleInfo holds at that moment; a response other than 1 is logged and not
     * retried.
     */
    private void sendSimpleCmd() {
        DeviceConnectionManager.getInstance().sendNaviInfo(simpleInfo, new IntResponseCallback() {
            @Override
            public void onResponse(Integer param) {
                if (param != 1) {
                    Log.e(tag, "Send failed!!!");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to a default ProjectionParam, so projectionParam is never
        // null after this.
        projectionParam = getIntent().getParcelableExtra("projection_param");
        if (null == projectionParam) {
            projectionParam = new ProjectionParam();
        }
        boolean realNavi = getIntent().getBooleanExtra("real_navi", false);
        Log.i(tag, "Map view p=" + projectionParam + ", real navi="+realNavi);
        // The controller is started before the snapshot loop is submitted, so pushBitmap always
        // reaches a started controller.
        mapController = new ConnectionController(this);
        mapController.start2(projectionParam);

        navigateHelper = BikeNavigateHelper.getInstance();
        Map<Integer, MultiNaviViewProvider.IMultiNaviViewProxy> multiNaviView = MultiNaviViewProvider.getInstance().getAllMultiNaviView();
        // Each view gets navigation type 1 for its screen index, but naviView keeps only the last
        // entry visited. With an empty map it stays null, and then no view is injected and no
        // snapshot loop starts.
        for (Map.Entry<Integer, MultiNaviViewProvider.IMultiNaviViewProxy> entry : multiNaviView.entrySet()) {
            naviView = entry.getValue();
            Integer screenIndex = entry.getKey();
            naviView.setNaviType(1, screenIndex);
        }
        BikeNaviDisplayOption option = new BikeNaviDisplayOption()
                .showSpeedLayout_2(true)
                .showTopGuideLayout_2(true)
                .showLocationImage_2(true);
        navigateHelper.setBikeNaviDisplayOption(option);

        // Map Container
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout mContainer = new FrameLayout(BikeNaviMultiActivity.this);
        mContainer.setLayoutParams(frameParams);

        if (naviView != null) {
            // The view uses default zoom level 18 and is injected at full width with a fixed
            // height of 600 pixels.
            naviView.setDefaultLevel(18f);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600);
            naviView.injectMultiNaviView(mContainer, params);
        }

        // setContentView runs only when the helper returns a view; otherwise the container and any
        // injected navigation view are never shown.
        View view = navigateHelper.onCreate(BikeNaviMultiActivity.this);
        if (view != null) {
            mContainer.addView(view);
            setContentView(mContainer);
        }
        navigateHelper.setBikeNaviStatusListener(() -> onNaviExit());
        navigateHelper.setTTsPlayer((text, isPriority) -> onTtsSpeak(text, isPriority));

        // simpleInfo is assigned before the guidance listener is set, so callbacks never see it
        // null.
        // The loop needs a view to screenshot, and runs from here until onDestroy clears the flag.
        if (naviView != null) {
            snapshotRunning = true;
            TaskEngine.INSTANCE.submit(snapshotTask);
        }
        startNavi(realNavi);
        simpleInfo = new SimpleNaviInfo();
        // Only onRemainTimeUpdate(int) sends to the device. The callbacks that store into
        // simpleInfo only change what the next send carries, and the rest are empty or defer to
        // the interface defaults.
        navigateHelper.setRouteGuidanceListener(this, new IBRouteGuidanceListener() {
            @Override
            public void onArriveDest() {

            }

            @Override
            public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {

            }

            @Override
            public void onGpsStatusChange(int i) {
                IBRouteGuidanceListener.super.onGpsStatusChange(i);
            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onNaviLocationUpdate() {

            }

            @Override
            public void onReRouteComplete() {

            }

            @Override
            public void onRemainDistanceUpdate(int i) {
                IBRouteGuidanceListener.super.onRemainDistanceUpdate(i);
                Log.w(tag, "remainDistance=" + i);
            }

            @Override
            public void onRemainDistanceUpdate(CharSequence remainDistance) {
                Log.i(tag, "remainDistance=" + remainDistance);
                simpleInfo.setRemainMileage(String.valueOf(remainDistance));
            }

            @Override
            public void onRemainTimeUpdate(int i) {
                IBRouteGuidanceListener.super.onRemainTimeUpdate(i);
                // The arrival time is now plus i seconds, shown as HH:mm in the default locale:
                // 600 seconds at 14:05 gives 14:15.
                String time = timeFormat.format(getArrivalTime(i));
                simpleInfo.setArrivalTime(time);
                Log.i(tag, "remainTime=" + i + ", simple cmd=" + simpleInfo);
                // 获取剩余时间后，即刻发送剩余时间及剩余里程到设备端
                sendSimpleCmd();
            }

            @Override
            public void onRemainTimeUpdate(CharSequence remainTime) {
                Log.i(tag, "remainTime=" + remainTime);
                simpleInfo.setRemainTime(String.valueOf(remainTime));
            }

            @Override
            public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                Log.i(tag, "guideOne=" + charSequence + ", guideTwo=" + charSequence1);
                // The two guide lines are joined with "##", so "Turn left" and "Main St" give
                // "Turn left##Main St".
                simpleInfo.setGuideInfo(charSequence + "##" +charSequence1);
            }

            @Override
            public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onRouteGuideIconInfoUpdate(IBRouteIconInfo iconInfo) {

            }

            @Override
            public void onRouteGuideIconUpdate(Drawable drawable) {

            }

            // direction
            @Override
            public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
                Log.i(tag, "onRouteGuideKind=" + routeGuideKind + "=" + routeGuideKind.ordinal());
                // The direction is sent as the RouteGuideKind ordinal written as decimal text.
                simpleInfo.setDirection(String.valueOf(routeGuideKind.ordinal()));
            }

            @Override
            public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onRouteRemainTrafficLightCountUpdate(int i) {
                IBRouteGuidanceListener.super.onRouteRemainTrafficLightCountUpdate(i);
            }

            @Override
            public void onSimpleMapInfoUpdate(BikeSimpleMapInfo simpleMapInfo) {
                IBRouteGuidanceListener.super.onSimpleMapInfoUpdate(simpleMapInfo);
            }

            @Override
            public void onTrafficLightOutDataUpdate(TrafficLightOutData trafficLightOutData) {
                IBRouteGuidanceListener.super.onTrafficLightOutDataUpdate(trafficLightOutData);
            }

            @Override
            public void onVibrate() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing snapshotRunning ends the pool thread's loop at its next check rather than at
        // once. The QUIT event goes out after everything else is torn down.
        super.onDestroy();
        mapController.close();
        handler.removeCallbacksAndMessages(null);
        navigateHelper.quit();
        navigateHelper.unInitNaviEngine();
        snapshotRunning = false;
        if (naviView != null) {
            naviView.onDestroy();
        }
        // 触发结束服务事件
        EventBus2.getDefault().post(NaviServiceEvent.QUIT);
    }
    
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the navigation helper, then the injected view if onCreate found one.
        navigateHelper.resume();
        if (naviView != null) {
            naviView.onResume();
        }
    }
}
