package session;

import com.zy.elecyc.common.bluetooth.entity.BlueToothCommand;
import com.zy.elecyc.common.bluetooth.entity.BluetoothType;
import com.zy.elecyc.module.user.entity.DeviceEntity;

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
     * Forgets the chosen device and its link state.
     */
    public void resetConfig() {
        currentDevice = null;
        verified = false;
        connectRequested = false;
    }
}
