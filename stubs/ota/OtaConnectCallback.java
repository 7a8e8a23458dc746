// Stand-in for the connection callback of the vendor BLE OTA SDK (an AAR not served on Maven
// Central): told when the link to the device to upgrade is ready (status 1) or failed.
package ota;

import android.bluetooth.BluetoothDevice;

public interface OtaConnectCallback {
    void onConnection(BluetoothDevice device, int status);
}
