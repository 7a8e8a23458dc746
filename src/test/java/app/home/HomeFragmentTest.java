/*
 * Robolectric tests that launch MainTabActivity against ApiServer, plus in one test a
 * VehicleBleDevice, then wait on the home page's text views and view model. setUp starts the
 * server and zeroes BleCodec's lastClick. tearDown destroys the activity, sets the device's paid
 * days back to 0 and disconnects Bluetooth, so each test begins with an expired device and no
 * link. Helpers read a TextView's text, take the first fragment's view model from BaseFragment's
 * private field, and fetch the server's status with a blocking call.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sy.elecyc.R;
import com.zy.elecyc.MainTabActivity;
import com.zy.elecyc.common.bluetooth.event.StatusEvent;
import com.zy.elecyc.module.home.entity.DeviceStatusEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import apiserver.ApiServer;
import app.api.ApiRepository;
import app.bluetooth.BleManager;
import app.device.DeviceRepository;
import app.codec.BleCodec;
import app.devicehome.DeviceHomeViewModel;
import base.BaseFragment;
import bus.EventBus2;
import connection.Await;
import device.VehicleBleDevice;
import device.VehicleBleRig;
import io.reactivex.Observable;
import session.AppSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home page from the program's start: the device list comes from the API server replacement,
 * the selected device's status shows, and the vehicle controls act through the BLE stand-in device
 * while it is linked and through the server otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String DID = "RH0000000001";
    private static final String MAC = "A1:B2:C3:D4:E5:F6";

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        Field lastClick = BleCodec.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // As in the BLE tests, lastClick is zeroed so a verify time left by an earlier test does
        // not carry over.
        lastClick.setLong(null, 0);
    }

    private ActivityController<MainTabActivity> controller;

    private Activity launch() {
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        // renew(DID, 0) returns the device to no paid days, the state the expiry test expects at
        // launch.
        ApiServer.start().renew(DID, 0);
        BleManager.getInstance().disconnect();
        EventBus2.getDefault().unregister(AppSession.getInstance());
        device.VehicleBleRig.resetSession();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DeviceHomeViewModel viewModel(Activity activity) throws Exception {
        Field field = BaseFragment.class.getDeclaredField("viewModel");
        field.setAccessible(true);
        // The viewModel field is read by reflection from the first fragment, and the cast assumes
        // it holds a DeviceHomeViewModel.
        return (DeviceHomeViewModel) field.get(((MainTabActivity) activity).getFragments().get(0));
    }

    private static DeviceStatusEntity serverStatus() {
        // wrap turns the ApiObservable into an RxJava Observable, so blockingFirst can wait for
        // the status on the test thread.
        return Observable.wrap(new ApiRepository().getDeviceStatus(DID)).blockingFirst();
    }

    @Test
    public void listsTheServersDevicesAndShowsTheSelectedStatus() {
        Activity activity = launch();

        // The expected name comes from the server's own list, so the check follows whatever the
        // server returns.
        String name = Observable.wrap(new DeviceRepository().listDevices()).blockingFirst().get(0).getDeviceName();
        Await.until(() -> text(activity, R.id.tv_device_name).equals(name));
        Await.until(() -> text(activity, R.id.tv_address).contains("福中三路"));
        assertTrue(text(activity, R.id.tv_status).contains("48.2V"));
        Await.until(() -> activity.findViewById(R.id.iv_banner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDeviceWithoutPaidServiceShowsExpiredUntilItIsRenewed() throws Exception {
        Activity activity = launch();
        // Without renewal the device is expired: the status text shows the marker checked here, a
        // dialog is showing, and netOnline stays false.
        Await.until(() -> text(activity, R.id.tv_status).contains("离线") && ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(viewModel(activity).netOnline.get());

        // Renewing for 30 days and relaunching makes the new page show online status with the
        // voltage and without that marker.
        ApiServer.start().renew(DID, 30);
        controller.pause().stop().destroy();
        Activity renewed = launch();
        DeviceHomeViewModel viewModel = viewModel(renewed);
        Await.until(() -> viewModel.netOnline.get() && text(renewed, R.id.tv_status).contains("48.2V"));
        assertFalse(text(renewed, R.id.tv_status).contains("离线"));
    }

    @Test
    public void controlsActOverBluetoothWhileLinkedElseThroughTheServer() throws Exception {
        // The device is renewed so the page is online, and the vehicle is installed before launch
        // so the link comes up without help.
        ApiServer.start().renew(DID, 30);
        VehicleBleDevice vehicle = VehicleBleRig.install(MAC, "GML-1");
        Activity activity = launch();
        Await.until(() -> BleManager.getInstance().isConnected(MAC));
        Await.until(() -> text(activity, R.id.tv_status_text).equals(activity.getString(R.string.intl_home_bluetooth_connected)));
        // received records each message the vehicle took in. R, C and M are the ones this test
        // looks for.
        Await.until(() -> vehicle.received.contains("R"));

        // Fortify over the link leaves the vehicle unlocked, and find-car reaches it as C, while
        // the server's lock stays 1.
        activity.findViewById(R.id.btn_fortify).performClick();
        Await.until(() -> !vehicle.locked);
        activity.findViewById(R.id.btn_find_car).performClick();
        Await.until(() -> vehicle.received.contains("C"));
        assertEquals(Integer.valueOf(1), serverStatus().getLock());


        // A controller that reports its status on its own is asked for its MAC once per link.
        viewModel(activity).btState.set(2);
        // The same status event is posted twice. The loop waits for M after each post, and the
        // count afterwards shows that the second post sent no new M.
        for (int i = 0; i < 2; i++) {
            EventBus2.getDefault().post(new StatusEvent(StatusEvent.StatusType.TYPE_8, BleCodec.parseStatus(null, "S,1,0,0,1"), "S,1,0,0,1"));
            Await.until(() -> vehicle.received.contains("M"));
        }
        assertEquals(1, vehicle.received.stream().filter("M"::equals).count());

        // Once unlinked, find-car ends in the success toast and the power switch brings the
        // server's acc to 1 while the vehicle's own power stays off.
        BleManager.getInstance().disconnect();
        Await.until(() -> !BleManager.getInstance().isConnected(MAC));
        activity.findViewById(R.id.btn_find_car).performClick();
        Await.until(() -> activity.getString(R.string.intl_home_send_success).equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.control_switch).performClick();
        Await.until(() -> Integer.valueOf(1).equals(serverStatus().getAcc()));
        assertFalse(vehicle.powerOn);
    }
}
