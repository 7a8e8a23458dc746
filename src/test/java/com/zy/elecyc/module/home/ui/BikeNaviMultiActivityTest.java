package com.zy.elecyc.module.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.wnplatform.mulitmap.IMultiNaviView;
import com.baidu.platform.comapi.wnplatform.mulitmap.MultiNaviViewProvider;
import com.zy.elecyc.common.wifi.service.CommunicationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import connection.Await;
import connection.DeviceConnectionManager;
import device.DashboardDevice;
import message.ConnectMessage;
import projection.ProjectionParam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Navigation to the device, started behind the multi-navigation licence: with the engine, a
 * planned route and the navi view the licence would give, BikeNaviMultiActivity started with a
 * ProjectionParam sends screenshots as frames and the guidance as navigation info.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeNaviMultiActivityTest {

    @After
    public void tearDown() {
        MultiNaviViewProvider.getInstance().getAllMultiNaviView().clear();
        DeviceConnectionManager.destroyInstance();
    }

    private static void planRoute() {
        BikeNavigateHelper.getInstance().initNaviEngine(RuntimeEnvironment.getApplication(), new IBEngineInitListener() {
            @Override
            public void engineInitSuccess() {
            }

            @Override
            public void engineInitFail() {
            }
        });
        BikeRouteNodeInfo start = new BikeRouteNodeInfo();
        start.setLocation(new LatLng(22.20, 113.46));
        BikeRouteNodeInfo end = new BikeRouteNodeInfo();
        end.setLocation(new LatLng(22.21, 113.47));
        boolean[] planned = new boolean[1];
        BikeNavigateHelper.getInstance().routePlanWithRouteNode(new BikeNaviLaunchParam().startNodeInfo(start).endNodeInfo(end), new IBRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {
            }

            @Override
            public void onRoutePlanSuccess() {
                planned[0] = true;
            }

            @Override
            public void onRoutePlanFail(BikeRoutePlanError error) {
            }
        });
        Await.until(() -> planned[0]);
    }

    @Test
    public void framesAndNaviInfoReachTheDevice() throws Exception {
        try (DashboardDevice device = new DashboardDevice(0, DashboardDevice.PACKET_PORT, 10, true)) {
            ServiceController<CommunicationService> service = Robolectric.buildService(CommunicationService.class).create();
            DeviceConnectionManager.getInstance().connect("127.0.0.1", device.getLinkPort());
            Await.until(() -> device.getMessages(ConnectMessage.TYPE_ACCESS, null).size() == 1);

            planRoute();
            Bitmap screen = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
            MultiNaviViewProvider.getInstance().getAllMultiNaviView().put(0, new MultiNaviViewProvider.IMultiNaviViewProxy() {
                @Override
                public void setNaviType(int naviType, int screenIndex) {
                }

                @Override
                public void setDefaultLevel(float level) {
                }

                @Override
                public void injectMultiNaviView(ViewGroup container, ViewGroup.LayoutParams params) {
                }

                @Override
                public void screenshot(IMultiNaviView.SnapshotReadyCallback callback, boolean withLogo) {
                    callback.onSnapshotReady(screen);
                }

                @Override
                public void onResume() {
                }

                @Override
                public void onDestroy() {
                }
            });
            ProjectionParam param = new ProjectionParam();
            param.setFps(10);
            param.setWidth(800);
            param.setHeight(480);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BikeNaviMultiActivity.class)
                    .putExtra("projection_param", param);
            ActivityController<BikeNaviMultiActivity> navi = Robolectric.buildActivity(BikeNaviMultiActivity.class, intent).setup();

            Await.until(() -> device.getPackets().size() >= 2
                    && device.getMessages(ConnectMessage.TYPE_PARAM, "SIMPLE_NAVI_INFO").size() == 1);
            JSONObject info = device.getMessages(ConnectMessage.TYPE_PARAM, "SIMPLE_NAVI_INFO").get(0).getJSONObject("params");
            assertTrue(info.getString("remain_mileage").endsWith("m"));
            assertTrue(info.getString("arrival_time").matches("\\d\\d:\\d\\d"));
            assertEquals(1, device.getPackets().get(0).command);
            navi.destroy();
            service.destroy();
        }
    }
}
