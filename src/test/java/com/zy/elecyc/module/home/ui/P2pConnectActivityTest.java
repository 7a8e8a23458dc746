/*
 * Runs the whole path up to the licence refusal against a DashboardDevice started for the test,
 * with the peer supplied by P2pPeerShadow. ScanToConnectActivity requests its permissions, opens
 * ScanActivity and passes the scanned peer name on to P2pConnectActivity. With
 * CommunicationService created, connecting lists the peer, sends one access message and shows a
 * dialog whose positive button opens MapSelectPositionActivity. pickPositions returns two
 * positions and counts the toasts that try produces. tearDown destroys the Wi-Fi P2P helper and
 * the connection manager singletons, so the next test builds new ones.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.sy.elecyc.R;
import com.zy.elecyc.common.wifi.service.CommunicationService;
import com.zy.elecyc.module.mine.ui.ScanActivity;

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

import java.util.concurrent.TimeUnit;

import connection.Await;
import connection.DeviceConnectionManager;
import device.DashboardDevice;
import message.ConnectMessage;
import wifi.p2p.P2pPeerShadow;
import wifi.p2p.WifiP2pHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan (once the permissions asked for are granted) → P2P connect → link to the device → access granted → projection parameters → the app's
 * message when the multi-navigation licence refuses. A second try is refused once, not once per
 * earlier try.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = P2pPeerShadow.class)
public class P2pConnectActivityTest {
    /**
     * Toast text shown when the licence refuses; every call to pickPositions waits for it.
     */
    private static final String REFUSED = "授权失败！参数异常，多实例同步显示导航信息自动断开";

    @After
    public void tearDown() {
        WifiP2pHelper.destroy();
        DeviceConnectionManager.destroyInstance();
    }

    /** Picks the two positions and returns how many toasts the try shows. */
    private static int pickPositions(Activity activity, Intent request, DashboardDevice device, int tries) {
        // Clears earlier toasts so the count returned covers this try alone.
        ShadowToast.reset();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_CURRENT_POSITION", new LatLng(22.20, 113.46))
                .putExtra("EXTRA_TARGET_POSITION", new LatLng(22.21, 113.47)));
        // Advances the main looper clock by two seconds, so the steps delayed after the result can
        // run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Waits until the device has exactly tries projection messages, one per try so far, and
        // the refusal toast has shown.
        Await.until(() -> device.getMessages(ConnectMessage.TYPE_PROJECTION, null).size() == tries
                && ShadowToast.showedToast(REFUSED));
        // Idles once more so toasts posted after the refusal are counted; a refusal repeated for
        // each earlier try would raise the count.
        ShadowLooper.idleMainLooper();
        return ShadowToast.shownToastCount();
    }

    @Test
    public void scanToLicenceRefusal() throws Exception {
        try (DashboardDevice device = DashboardDevice.start()) {
            ScanToConnectActivity scan = Robolectric.buildActivity(ScanToConnectActivity.class).setup().get();
            // Null stands in for the clicked view; the handler requests permissions, and the third
            // one asked must be NEARBY_WIFI_DEVICES.
            scan.onClickConnect(null);
            String[] asked = shadowOf(scan).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.NEARBY_WIFI_DEVICES, asked[2]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // Grants all three in the shadow and reports request 1002 as granted, which starts the
            // scanner.
            scan.onRequestPermissionsResult(1002, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Intent scanning = shadowOf(scan).getNextStartedActivity();
            assertEquals(ScanActivity.class.getName(), scanning.getComponent().getClassName());
            // The scanned text is the shadow's peer name plus a suffix; the next started intent
            // carries it on to build the connect screen.
            shadowOf(scan).receiveResult(scanning, Activity.RESULT_OK, new Intent().putExtra("result", P2pPeerShadow.PEER_NAME + "0"));
            Intent connecting = shadowOf(scan).getNextStartedActivity();

            // The service is created before the connect screen and destroyed after it, inside the
            // device's try block.
            ServiceController<CommunicationService> service = Robolectric.buildService(CommunicationService.class).create();
            ActivityController<P2pConnectActivity> screen = Robolectric.buildActivity(P2pConnectActivity.class, connecting).setup();
            P2pConnectActivity activity = screen.get();
            activity.onClickStartConnectWifi(null);
            // One second of looper time lets discovery report the peer, which is listed one name
            // per line.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(P2pPeerShadow.PEER_NAME + "\n", ((TextView) activity.findViewById(R.id.tv_devices)).getText().toString());
            Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Exactly one access message must have reached the device once the dialog appears.
            assertEquals(1, device.getMessages(ConnectMessage.TYPE_ACCESS, null).size());

            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent positions = shadowOf(activity).getNextStartedActivity();
            assertEquals(MapSelectPositionActivity.class.getName(), positions.getComponent().getClassName());
            int first = pickPositions(activity, positions, device, 1);
            // The second try must show as many toasts as the first, so anything left over from the
            // first try that adds a toast fails here.
            assertEquals(first, pickPositions(activity, positions, device, 2));
            screen.destroy();
            service.destroy();
        }
    }
}
