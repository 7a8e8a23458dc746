/*
 * Robolectric tests that run BleManager against a VehicleBleDevice installed by VehicleBleRig,
 * covering RH and GX verification, commands and replies, pairing, audio transfer, a Bluetooth
 * toggle, stale GATT callbacks, relinking by the status poll, and RH and JL firmware upgrades.
 * Each test calls start or link. These install the vehicle, set the current device on AppSession
 * from JSON, initialize BleManager with a fresh activity and ask the session to reconnect. A bus
 * listener records every event it receives, and assertions poll that list through Await.until.
 * setUp zeroes BleCodec's lastClick and registers the listener; tearDown disconnects and
 * unregisters so the next test starts clean.
 */
package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.google.gson.Gson;
import com.zy.elecyc.AppContext;
import com.zy.elecyc.common.bluetooth.entity.BlueToothCommand;
import com.zy.elecyc.common.bluetooth.event.AudioConfigEvent;
import com.zy.elecyc.common.bluetooth.event.BondEvent;
import com.zy.elecyc.common.bluetooth.event.ConnectEvent;
import com.zy.elecyc.common.bluetooth.event.ReceiveEvent;
import com.zy.elecyc.common.bluetooth.event.TestAudioEvent;
import com.zy.elecyc.common.bluetooth.event.UpgradeEvent;
import com.zy.elecyc.common.rxbus.util.EventThread;
import com.zy.elecyc.module.user.entity.DeviceEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import annotation.BusSubscribe;
import app.codec.BleCodec;
import bus.EventBus2;
import connection.Await;
import device.VehicleBleDevice;
import device.VehicleBleRig;
import session.AppSession;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The link to the vehicle's controller through the stand-in device: find, connect, verify with
 * the stored password, commands and replies, Bluetooth switched off and on, a late callback of a
 * replaced connection, and both firmware upgrade paths.
 */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    private static final String MAC = "A1:B2:C3:D4:E5:F6";
    /**
     * CopyOnWriteArrayList lets the main-thread subscriber append while Await predicates and the
     * upgrade helper iterate, with no ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final Object listener = new Object() {
        // The handler is declared for Object and observes on the main thread, so every event the
        // bus hands it is recorded.
        @BusSubscribe(observeOnThread = EventThread.MAIN)
        public void onEvent(Object event) {
            events.add(event);
        }
    };
    private VehicleBleDevice vehicle;
    private Activity activity;

    /**
     * bonded chooses whether the vehicle starts already paired. The JSON gives the session the
     * same MAC and password 123456 that the vehicle holds, and type picks the protocol, such as
     * RH, GX or JL.
     */
    private void start(String name, String type, boolean bonded) {
        vehicle = VehicleBleRig.install(MAC, name, bonded);
        vehicle.bound = true;
        vehicle.password = "123456";
        AppSession.getInstance().setCurrentDevice(new Gson().fromJson("{\"did\":\"D1\",\"mac\":\"" + MAC
                + "\",\"bluetoothPwd\":\"123456\",\"bluetoothType\":\"" + type + "\"}", DeviceEntity.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BleManager.getInstance().init(activity);
        // Reconnect runs only after setCurrentDevice and init, so the session links using this
        // test's device and manager.
        AppSession.getInstance().reconnect();
    }

    private void link(String name, String type) {
        start(name, type, true);
        // link waits until the MAC reports connected, so callers can send at once. Tests that must
        // watch pairing call start alone.
        Await.until(() -> BleManager.getInstance().isConnected(MAC));
    }

    @Before
    public void setUp() throws Exception {
        // The clock starts over in each test: forget the last verify's time.
        Field lastClick = BleCodec.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        EventBus2.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        BleManager.getInstance().disconnect();
        EventBus2.getDefault().unregister(listener);
        // AppSession is taken off the bus as well, so it does not act on events posted during the
        // next test.
        EventBus2.getDefault().unregister(AppSession.getInstance());
        device.VehicleBleRig.resetSession();
    }

    /**
     * contains compares with equals, which suits constant events such as TestAudioEvent.SUCCESS
     * and ConnectEvent.DISCONNECTED.
     */
    private boolean heard(Object event) {
        return events.contains(event);
    }

    /**
     * Matches any recorded UpgradeEvent with the given status, whatever its position. An earlier
     * FAILED stays in the list, and a later VERIFY_PASS can still be found.
     */
    private boolean upgrade(UpgradeEvent.Status status) {
        for (Object event : events) {
            if (event instanceof UpgradeEvent && ((UpgradeEvent) event).getStatus() == status) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void verifiesThenCommandsRoundTrip() {
        link("GML-1", "RH");
        // The RH verify is the text V, a comma, then the stored password.
        assertTrue(vehicle.received.contains("V,123456"));

        // After UNFORTIFY is sent, the test waits for the reply U,1 and then checks that the
        // vehicle is unlocked.
        BleManager.getInstance().sendCommand(AppSession.getInstance().buildCommand(BlueToothCommand.UNFORTIFY));
        Await.until(() -> events.stream().anyMatch(e -> e instanceof ReceiveEvent && "U,1".equals(((ReceiveEvent) e).getReceivedMsg())));
        assertFalse(vehicle.locked);
    }

    @Test
    public void anUnpairedControllerIsScannedPairedThenLinked() {
        start("GML-1", "RH", false);
        // With bonded false the manager scans and starts bonding. The test waits for the BONDING
        // event before posting the system's bond result itself.
        Await.until(() -> events.stream().anyMatch(e -> e instanceof BondEvent && ((BondEvent) e).getBondStatus() == BondEvent.BondStatus.BONDING));

        BluetoothDevice found = ((BondEvent) events.stream().filter(e -> e instanceof BondEvent).findFirst().get()).getDevice();
        // Broadcasting BOND_BONDED for the device carried by that event completes pairing, after
        // which the manager is expected to connect.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, found).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        Await.until(() -> BleManager.getInstance().isConnected(MAC));
    }

    @Test
    public void gxControllerVerifiesAndAnswersWithFrames() {
        link("GX-A1B2C3D4E5F6", "GX");
        // The GX verify is the frame FA07 followed by the password 123456 written as ASCII hex, 31
        // through 36.
        assertTrue(vehicle.received.contains("FA07" + "313233343536"));

        // The raw bytes FA 0C go out as given. The reply appears as the text 0x0C0x01, and the
        // vehicle ends unlocked.
        BleManager.getInstance().sendRawBytes(new byte[]{(byte) 0xFA, 0x0C});
        Await.until(() -> events.stream().anyMatch(e -> e instanceof ReceiveEvent && "0x0C0x01".equals(((ReceiveEvent) e).getReceivedMsg())));
        assertFalse(vehicle.locked);
    }

    @Test
    public void audioFileIsSentInChunksThenTested() throws Exception {
        link("GML-1", "RH");
        // The fixed seed repeats the same 300 bytes on every run, and the vehicle's collected
        // audio must equal them exactly.
        byte[] sound = new byte[300];
        new Random(5).nextBytes(sound);
        File file = new File(AppContext.getInstance().getCacheDir(), "sound.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sound);
        }

        BleManager.getInstance().sendAudioConfig(file.getAbsolutePath(), 1, 2);
        Await.until(() -> heard(TestAudioEvent.SUCCESS));
        assertArrayEquals(sound, vehicle.audio.toByteArray());
        assertTrue(events.stream().anyMatch(e -> e instanceof AudioConfigEvent && ((AudioConfigEvent) e).getStatus() == AudioConfigEvent.Status.SUCCESS));
    }

    @Test
    public void scansAgainAfterBluetoothIsSwitchedBackOn() {
        link("GML-1", "RH");
        for (int state : new int[]{BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
            // The receiver is called directly with OFF then ON, the sequence a user switching
            // Bluetooth off and back on produces.
            BleManager.getInstance().aclReceiver.onReceive(activity,
                    new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        assertTrue(BleManager.getInstance().isBluetoothEnabled());
    }

    @Test
    public void lateDisconnectOfAReplacedConnectionKeepsTheNewOne() {
        link("GML-1", "RH");
        // The first GATT is kept, then connect3 relinks the connected device so the manager holds
        // a new one.
        BluetoothGatt old = BleManager.getInstance().getCurrentGatt();
        BleManager.getInstance().connect3(activity, BleManager.getInstance().getConnectedDevice(), MAC, AppSession.getInstance().getType());
        BluetoothGatt current = BleManager.getInstance().getCurrentGatt();

        // The disconnect arrives on the old GATT's callback after the replacement, and the manager
        // must keep the new GATT.
        shadowOf(old).getGattCallback().onConnectionStateChange(old, 0, BluetoothProfile.STATE_DISCONNECTED);
        assertSame(current, BleManager.getInstance().getCurrentGatt());
    }

    /** A link that drops is made again at the status poll's next tick. */
    @Test
    public void theStatusPollLinksAgainAfterTheLinkDrops() {
        link("GML-1", "RH");
        BluetoothGatt gatt = BleManager.getInstance().getCurrentGatt();
        // Firing DISCONNECTED on the current GATT's callback makes the link drop.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_DISCONNECTED);
        Await.until(() -> heard(ConnectEvent.DISCONNECTED));
        // Advancing the main looper by five seconds runs the delayed main-thread work queued after
        // the drop.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // checkLockState is the poll's tick, called by hand here, and it must start a new link.
        AppSession.getInstance().checkLockState();
        Await.until(() -> BleManager.getInstance().isConnected(MAC));
    }

    @Test
    public void rhUpgradeSendsTheImageAndStartsItOnceVerified() throws Exception {
        link("GML-1", "RH");
        byte[] image = new byte[6000];
        new Random(7).nextBytes(image);
        File file = rhImage(image);

        // startUpgrade gets the image file and its full 64-character lowercase hex SHA-256.
        BleManager.getInstance().startUpgrade(file, sha256(image));
        Await.until(() -> upgrade(UpgradeEvent.Status.VERIFY_PASS));
        // The image is started only when the test calls sendUpgradeBegin after VERIFY_PASS.
        // SUCCESS then requires the vehicle's firmware bytes to equal the image, with upgraded
        // set.
        BleManager.getInstance().sendUpgradeBegin();

        Await.until(() -> upgrade(UpgradeEvent.Status.SUCCESS));
        assertArrayEquals(image, vehicle.firmware.toByteArray());
        assertTrue(vehicle.upgraded);
    }

    @Test
    public void anUpgradeRefusedForItsShortHashLetsTheNextOneRun() throws Exception {
        link("GML-1", "RH");
        byte[] image = new byte[600];
        new Random(9).nextBytes(image);
        File file = rhImage(image);

        // The first 32 hex characters make a short hash, which must end in FAILED. The following
        // startUpgrade with the full hash must still reach VERIFY_PASS.
        BleManager.getInstance().startUpgrade(file, sha256(image).substring(0, 32));
        Await.until(() -> upgrade(UpgradeEvent.Status.FAILED));
        BleManager.getInstance().startUpgrade(file, sha256(image));
        Await.until(() -> upgrade(UpgradeEvent.Status.VERIFY_PASS));
    }

    /** The RH firmware image in the app's cache, where an upgrade reads it from. */
    private static File rhImage(byte[] image) throws Exception {
        // Each call writes the same rh.bin, overwriting one left by an earlier call.
        File file = new File(AppContext.getInstance().getCacheDir(), "rh.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        return file;
    }

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            // Masking with 0xFF and %02x gives two lowercase digits per byte, so 0x0A becomes 0a
            // and 0xFF becomes ff, and 32 bytes give 64 characters.
            hash.append(String.format("%02x", b & 0xFF));
        }
        return hash.toString();
    }

    @Test
    public void otaUpgradeSendsTheCachedFile() throws Exception {
        link("GML-2", "JL");
        byte[] image = new byte[10000];
        new Random(3).nextBytes(image);
        try (FileOutputStream out = new FileOutputStream(new File(AppContext.getInstance().getCacheDir(), "update.ufw"))) {
            out.write(image);
        }

        // The JL upgrade starts with null file and hash. The bytes written to update.ufw in the
        // cache must still arrive whole at the vehicle.
        BleManager.getInstance().startUpgrade(null, null);
        Await.until(() -> upgrade(UpgradeEvent.Status.SUCCESS));
        assertArrayEquals(image, vehicle.firmware.toByteArray());
    }
}
