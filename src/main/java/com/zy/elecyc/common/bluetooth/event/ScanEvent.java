/*
 * Immutable report of one step in the search for a controller address: the status, the device
 * found, a message, the address sought and whether it came from a BLE scan. Every field is set
 * once in the constructor with no checks, so device or message may be null as passed.
 */
package com.zy.elecyc.common.bluetooth.event;

import android.bluetooth.BluetoothDevice;

/**
 * Progress of a scan for one controller's address; bluetoothLe tells a BLE scan from a bonded
 * device look-up.
 */
public class ScanEvent {
    public enum ScanStatus { SCANNING, SUCCESS, FAILED }

    private final ScanStatus scanStatus;
    private final BluetoothDevice device;
    private final String message;
    private final String mac;
    private final boolean bluetoothLe;

    public ScanEvent(ScanStatus scanStatus, BluetoothDevice device, String message, String mac, boolean bluetoothLe) {
        this.scanStatus = scanStatus;
        this.device = device;
        this.message = message;
        this.mac = mac;
        this.bluetoothLe = bluetoothLe;
    }

    public ScanStatus getScanStatus() {
        return scanStatus;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMessage() {
        return message;
    }

    public String getMac() {
        return mac;
    }

    public boolean isBluetoothLe() {
        return bluetoothLe;
    }
}
