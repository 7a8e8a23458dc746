/*
 * Robolectric tests that drive the device screens against the local API server: binding a device
 * after a refused code, sending a command from the location screen, saving a new fence radius and
 * showing a trip. setUp starts the server, grants camera and location permissions and makes the
 * first listed device current in AppSession, so every screen opens with a session device. Helpers
 * read a TextView's text, read BaseActivity's private loadingView by reflection to tell whether
 * loading shows, and take the class of the next started activity. Checks that depend on the server
 * wait with Await.until, then read the repository again to confirm what was saved.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sy.elecyc.R;
import com.zy.elecyc.MainTabActivity;
import com.zy.elecyc.module.home.entity.FenceDetailEntity;
import com.zy.elecyc.module.mine.ui.ScanActivity;
import com.zy.elecyc.module.user.entity.DeviceEntity;
import com.zy.elecyc.module.user.ui.NoDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import apiserver.ApiServer;
import app.api.ApiRepository;
import app.device.DeviceRepository;
import base.BaseActivity;
import connection.Await;
import io.reactivex.Observable;
import session.AppSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screens open from their buttons, show the server's data and save what is entered.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * Device id sent as the extra_did extra; the location test also expects devices() to still
     * list it after the command.
     */
    private static final String DID = "RH0000000001";

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // devices() blocks on the repository, so the server must already be running here; get(0)
        // needs a non-empty list or setUp throws.
        AppSession.getInstance().setCurrentDevice(devices().get(0));
    }

    private static List<DeviceEntity> devices() {
        // Observable.wrap adapts the repository's source, and blockingFirst waits on the test
        // thread for the first list it emits.
        return Observable.wrap(new DeviceRepository().listDevices()).blockingFirst();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean loadingShown(Activity activity) throws Exception {
        // The field is looked up by name, so renaming loadingView in BaseActivity makes this throw
        // NoSuchFieldException.
        Field field = BaseActivity.class.getDeclaredField("loadingView");
        field.setAccessible(true);
        return ((View) field.get(activity)).getVisibility() == View.VISIBLE;
    }

    private static Class<?> nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started activity, or null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void addDeviceBindsTheCodeEnteredAfterARefusedOne() throws Exception {
        Activity noDevice = Robolectric.buildActivity(NoDeviceActivity.class).setup().get();
        noDevice.findViewById(R.id.btn_add_device).performClick();
        assertEquals(AddDeviceActivity.class, nextStarted(noDevice));

        Activity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.et_device_code)).setText("ZY0000000000");
        add.findViewById(R.id.btn_submit).performClick();
        // Waits for the toast that follows the server's refusal of the first code; loading must
        // then be hidden and submit shown again, so the user can retry.
        Await.until(() -> "设备识别码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loadingShown(add));
        assertTrue(add.findViewById(R.id.btn_submit).isShown());

        add.findViewById(R.id.btn_scan).performClick();
        // The intent is kept instead of popped through nextStarted, because it is needed both to
        // build ScanActivity and to return the result to the add screen.
        Intent scanRequest = shadowOf(add).getNextStartedActivity();
        assertEquals(ScanActivity.class, shadowOf(scanRequest).getIntentClass());
        Activity scan = Robolectric.buildActivity(ScanActivity.class, scanRequest).setup().get();
        ((TextView) scan.findViewById(R.id.et_scan_result)).setText(" ZY2024000002 ");
        scan.findViewById(R.id.btn_scan_done).performClick();
        // Delivers the scanner's result code and intent to the add screen with the original
        // request; the expected field text shows the surrounding spaces are trimmed.
        shadowOf(add).receiveResult(scanRequest, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("ZY2024000002", text(add, R.id.et_device_code));
        ((TextView) add.findViewById(R.id.et_device_name)).setText("新车");
        add.findViewById(R.id.btn_submit).performClick();

        // peekNextStartedActivity waits without consuming the intent, so nextStarted can still
        // read it on the next line.
        Await.until(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class, nextStarted(add));
        // Finding the new name in the server's list confirms the bind was saved, not only that the
        // screen moved on.
        assertTrue(devices().stream().anyMatch(d -> "新车".equals(d.getDeviceName())));
    }

    @Test
    public void locationShowsTheDeviceAndSendsACommandWithoutDeletingIt() throws Exception {
        Activity location = Robolectric.buildActivity(MyLocationActivity.class,
                new Intent().putExtra("extra_did", DID)).setup().get();
        // Waits for the address fetched for DID to reach the view before the command is sent.
        Await.until(() -> text(location, R.id.tv_address).contains("福中三路"));

        location.findViewById(R.id.btn_send_command).performClick();
        // Loading must show right after the click and be hidden after the success toast, with the
        // button still shown.
        assertTrue(loadingShown(location));
        Await.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loadingShown(location));
        assertTrue(location.findViewById(R.id.btn_send_command).isShown());
        assertTrue(devices().stream().anyMatch(d -> DID.equals(d.getDid())));
    }

    @Test
    public void fenceShowsItsDataAndSavesTheNewRadius() {
        Activity fence = Robolectric.buildActivity(FenceActivity.class,
                new Intent().putExtra("extra_did", DID).putExtra("extra_fid", "1")).setup().get();
        // Waits for the name loaded for fence 1, so the radius label checked next already holds
        // the server's 500.
        Await.until(() -> text(fence, R.id.et_fence_name).equals("家"));
        assertEquals("半径 500米", text(fence, R.id.tv_radius));

        fence.findViewById(R.id.btn_radius_1000).performClick();
        fence.findViewById(R.id.btn_submit).performClick();
        // The screen finishing marks the save as done; the fence is then fetched again to check
        // the server now holds 1000.
        Await.until(fence::isFinishing);
        FenceDetailEntity saved = Observable.wrap(new ApiRepository().getFenceDetail(DID, "1")).blockingFirst();
        assertEquals(1000, saved.getRadius());
    }

    @Test
    public void trajectoryShowsTheTrip() {
        // extra_tid is sent as an int, not a string, unlike the fence's extra_fid.
        Activity trip = Robolectric.buildActivity(TrajectoryActivity.class,
                new Intent().putExtra("extra_tid", 1)).setup().get();
        Await.until(() -> text(trip, R.id.tv_end_address).equals("深圳市南山区科技园"));
        assertEquals("3.2", text(trip, R.id.tv_distance));
        assertTrue(text(trip, R.id.tv_end_time).contains("耗时0h21m35s"));
    }
}
