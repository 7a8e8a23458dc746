package device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts a VehicleBleDevice behind Robolectric's Bluetooth shadows: the adapter is on and holds the
 * device as bonded, and each GATT connection to it discovers its services and reaches it.
 */
public final class VehicleBleRig {
    private VehicleBleRig() {
    }

    public static VehicleBleDevice install(String mac, String name) {
        return install(mac, name, true);
    }

    /**
     * An unpaired device is not among the bonded ones: a scan finds it by its advertisement (its
     * name and, as manufacturer data, its MAC), and it pairs when asked.
     */
    public static VehicleBleDevice install(String mac, String name, boolean bonded) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(mac);
        shadowOf(bluetoothDevice).setName(name);
        final VehicleBleDevice vehicle = new VehicleBleDevice(mac, name);
        shadowOf(bluetoothDevice).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            for (BluetoothGattService service : vehicle.services()) {
                shadowGatt.addDiscoverableService(service);
            }
            shadowGatt.setGattCallback(vehicle.attach(gatt, shadowGatt.getGattCallback()));
        });
        if (bonded) {
            shadowOf(adapter).setBondedDevices(Collections.singleton(bluetoothDevice));
        } else {
            shadowOf(bluetoothDevice).setCreatedBond(true);
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            record.write(nameBytes.length + 1);
            record.write(0x09);
            record.write(nameBytes, 0, nameBytes.length);
            record.write(9);
            record.write(0xFF);
            record.write(0x01);
            record.write(0x00);
            for (String part : mac.split(":")) {
                record.write(Integer.parseInt(part, 16));
            }
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                    new ScanResult(bluetoothDevice, ScanRecord.parseFromBytes(record.toByteArray()), -50, 0));
        }
        return vehicle;
    }

    /** Forgets the session's chosen device and its link state between tests. */
    public static void resetSession() {
        try {
            for (String name : new String[]{"currentDevice", "verified", "connectRequested"}) {
                java.lang.reflect.Field field = session.AppSession.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(session.AppSession.getInstance(), field.getType() == boolean.class ? (Object) false : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
