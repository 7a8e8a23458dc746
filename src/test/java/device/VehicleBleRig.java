package device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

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
        shadowOf(adapter).setBondedDevices(Collections.singleton(bluetoothDevice));
        return vehicle;
    }
}
