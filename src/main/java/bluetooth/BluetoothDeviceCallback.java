/*
 * Lets a caller score a discovered BluetoothDevice by returning an int from computeScore.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 回调上层对新蓝牙进行打分
 */
public interface BluetoothDeviceCallback {
    int computeScore(BluetoothDevice device);
}
