/*
 * Immutable report of one bonding step: the status, the device and its address. All three are set
 * once in the constructor with no checks, so device or mac may be null as passed.
 */
package com.zy.elecyc.common.bluetooth.event;

import android.bluetooth.BluetoothDevice;

/**
 * Progress of bonding with a controller.
 */
public class BondEvent {
    public enum BondStatus { BONDING, SUCCESS, FAILED }

    private final BondStatus bondStatus;
    private final BluetoothDevice device;
    private final String mac;

    public BondEvent(BondStatus bondStatus, BluetoothDevice device, String mac) {
        this.bondStatus = bondStatus;
        this.device = device;
        this.mac = mac;
    }

    public BondStatus getBondStatus() {
        return bondStatus;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return mac;
    }
}
