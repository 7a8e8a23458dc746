package session;

import android.text.TextUtils;

import com.zy.elecyc.AppContext;
import com.zy.elecyc.common.bluetooth.entity.BlueToothCommand;
import com.zy.elecyc.common.bluetooth.entity.BluetoothType;
import com.zy.elecyc.common.bluetooth.event.BondEvent;
import com.zy.elecyc.common.bluetooth.event.ConnectEvent;
import com.zy.elecyc.common.bluetooth.event.OnOfflineEvent;
import com.zy.elecyc.common.bluetooth.event.ScanEvent;
import com.zy.elecyc.common.rxbus.util.EventThread;
import com.zy.elecyc.module.home.entity.DeviceStatusEntity;
import com.zy.elecyc.module.user.entity.DeviceEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import annotation.BusSubscribe;
import app.api.ApiRepository;
import app.bluetooth.BleManager;
import app.helper.ActivityStack;
import bus.EventBus2;
import io.reactivex.Observable;

/**
 * The app's one session: the device chosen on the home page, its controller's link state and its
 * command table.
 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    private DeviceEntity currentDevice;
    private volatile boolean verified;
    private volatile boolean connectRequested;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public static AppSession current() {
        return getInstance();
    }

    public static AppSession session() {
        return getInstance();
    }

    public DeviceEntity getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(DeviceEntity device) {
        currentDevice = device;
    }

    public String getCurrentDid() {
        return currentDevice == null ? null : currentDevice.getDid();
    }

    public String getDeviceId() {
        return getCurrentDid();
    }

    public String getMac() {
        return currentDevice == null ? null : currentDevice.getMac();
    }

    public String getPassword() {
        return currentDevice == null ? null : currentDevice.getBluetoothPwd();
    }

    /**
     * The controller family of the current device; null while none is chosen or its family is
     * unknown.
     */
    public BluetoothType getType() {
        if (currentDevice == null || currentDevice.getBluetoothType() == null) {
            return null;
        }
        try {
            return BluetoothType.valueOf(currentDevice.getBluetoothType());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int getModelCode() {
        return currentDevice == null ? 0 : currentDevice.getModelCode();
    }

    /**
     * The table that replies are looked up in: the current controller family's.
     */
    public BluetoothType getCommandTable() {
        return getType();
    }

    /**
     * The text that starts the command in the current table.
     */
    public String getCommand(BlueToothCommand command) {
        return command.getCode();
    }

    public String buildCommand(BlueToothCommand command) {
        return getCommand(command);
    }

    public String commandCode(BlueToothCommand command) {
        return getCommand(command);
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isConnectRequested() {
        return connectRequested;
    }

    /**
     * Asks the linked controller again for the settings that the web page shows: its reply to
     * CONNECT_MAC hands the page the controller's status.
     */
    public void resetConfig() {
        if (isConnected()) {
            BleManager.getInstance().sendCommand(getCommand(BlueToothCommand.CONNECT_MAC));
        }
    }

    /**
     * Links to the current device's controller: finds it by its MAC (bonded or by scanning); the
     * bus handlers below pair with it when it was found by scanning, connect to it and verify it
     * once its services are up.
     */
    public void reconnect() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        connectRequested = true;
        BleManager.getInstance().startScanByMac(getMac());
    }

    /**
     * True while the current device's controller is linked and verified.
     */
    public boolean isConnected() {
        return BleManager.getInstance().isConnected(getMac());
    }

    /**
     * Drops the link to the controller and links to it again (a controller restarts its
     * Bluetooth after an upgrade).
     */
    public void restartBluetooth() {
        BleManager.getInstance().disconnect();
        verified = false;
        reconnect();
    }

    /**
     * The firmware file that the current device's controller is upgraded from: the controllers
     * upgraded by the OTA client (JL, JC, Z) read update.ufw, the others ecu_ble.ota.bin.
     */
    public String resolveFirmware(int modelCode) {
        BluetoothType type = getType();
        return type == BluetoothType.JL || type == BluetoothType.JC || type == BluetoothType.Z ? "update.ufw" : "ecu_ble.ota.bin";
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onScanEvent(ScanEvent event) {
        if (event.getScanStatus() == ScanEvent.ScanStatus.FAILED) {
            connectRequested = false;
        }
        if (connectRequested && event.getScanStatus() == ScanEvent.ScanStatus.SUCCESS && event.getDevice() != null
                && TextUtils.equals(event.getMac(), getMac())) {
            // A controller found by scanning is paired first; a paired one is connected at once.
            if (event.isBluetoothLe() && ActivityStack.getInstance().currentActivity() != null) {
                BleManager.getInstance().bondDevice(ActivityStack.getInstance().currentActivity(), event.getDevice(), event.getMac());
            } else {
                BleManager.getInstance().connect3(AppContext.getInstance(), event.getDevice(), event.getMac(), getType());
            }
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onBondEvent(BondEvent event) {
        if (connectRequested && event.getBondStatus() == BondEvent.BondStatus.SUCCESS && TextUtils.equals(event.getMac(), getMac())) {
            BleManager.getInstance().connect3(AppContext.getInstance(), event.getDevice(), event.getMac(), getType());
        } else if (event.getBondStatus() == BondEvent.BondStatus.FAILED) {
            connectRequested = false;
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onConnectEvent(ConnectEvent event) {
        if (event == ConnectEvent.GATT_SUCCESS && connectRequested) {
            BleManager.getInstance().startVerify(getCurrentDid(), getPassword());
        } else if (event == ConnectEvent.DISCONNECTED) {
            // The link is down: the status poll links again.
            connectRequested = false;
            verified = false;
        }
    }

    /**
     * One tick of the home page's status poll: links to the controller when no link is up or
     * being made, asks a verified controller for its status over
     * Bluetooth (the reply arrives as a StatusEvent) and the server for the device's status, which
     * is posted with whether the device is reachable over the network. Returns the lock state the
     * server reports; false when it reports none.
     */
    public Boolean checkLockState() {
        String did = getCurrentDid();
        if (did == null) {
            return false;
        }
        if (!verified && !connectRequested && getMac() != null && BleManager.getInstance().isBluetoothEnabled()) {
            reconnect();
        } else if (verified) {
            BleManager.getInstance().sendCommand(getCommand(BlueToothCommand.STATUS) + ","
                    + new SimpleDateFormat("HHmmss", Locale.US).format(new Date()));
        }
        try {
            DeviceStatusEntity status = Observable.wrap(new ApiRepository().getDeviceStatus(did)).blockingFirst();
            EventBus2.getDefault().post(status);
            EventBus2.getDefault().post(new OnOfflineEvent(OnOfflineEvent.Type.TY_4G, status.getExpired() == null || status.getExpired() != 1));
            return status.getLock() != null && status.getLock() == 1;
        } catch (RuntimeException e) {
            EventBus2.getDefault().post(new OnOfflineEvent(OnOfflineEvent.Type.TY_4G, false));
            return false;
        }
    }
}
