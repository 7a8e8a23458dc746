/*
 * Drives WifiDeviceListActivity against a DashboardDevice, with the peer supplied by
 * P2pPeerShadow. Fine location and nearby Wi-Fi are granted before the build, and the screen's own
 * request must still include coarse location. After the grant, the single peer is listed without
 * any toast; tapping it leads to a dialog, and the dialog's positive button leads to the refusal
 * toast. CommunicationService is created before the screen, and both are destroyed inside the
 * device block; tearDown destroys the P2P helper and connection manager singletons.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.sy.elecyc.R;
import com.zy.elecyc.common.wifi.service.CommunicationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import connection.Await;
import connection.DeviceConnectionManager;
import device.DashboardDevice;
import message.ConnectMessage;
import wifi.p2p.P2pPeerShadow;
import wifi.p2p.WifiP2pHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device list: location is asked as coarse and fine, the peer found is listed without a
 * "no device" toast, a tap links to the device, access opens the jump, and the device's info
 * leads to the licence check, whose refusal the app reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = P2pPeerShadow.class)
public class WifiDeviceListActivityTest {

    @After
    public void tearDown() {
        WifiP2pHelper.destroy();
        DeviceConnectionManager.destroyInstance();
    }

    @Test
    public void peerToLinkToLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the build; the screen still makes its own request, and the names it asks
        // for are checked below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
        try (DashboardDevice device = DashboardDevice.start()) {
            ServiceController<CommunicationService> service = Robolectric.buildService(CommunicationService.class).create();
            ActivityController<WifiDeviceListActivity> screen = Robolectric.buildActivity(WifiDeviceListActivity.class).setup();
            WifiDeviceListActivity activity = screen.get();
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_COARSE_LOCATION));

            shadowOf(app).grantPermissions(asked);
            // Reports request 1001 as granted with two results after granting every name asked in
            // the shadow.
            activity.onRequestPermissionsResult(1001, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            // After one second of looper time the peer must be the only row, and no toast may have
            // been shown.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ListView list = activity.findViewById(R.id.lv);
            assertEquals(1, list.getAdapter().getCount());
            assertNull(ShadowToast.getTextOfLatestToast());

            list.getAdapter().getView(0, null, list).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Tapping the row links to the device; the dialog only appears once access is granted,
            // so the test waits for it.
            Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Two seconds of looper time let the device info exchange run before the wait for the
            // refusal toast.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Await.until(() -> ShadowToast.showedToast("授权失败！参数异常，多实例同步显示导航信息自动断开"));
            // Exactly one device info message must have reached the device.
            assertEquals(1, device.getMessages(ConnectMessage.TYPE_DEVICE_INFO, null).size());
            screen.destroy();
            service.destroy();
        }
    }
}
