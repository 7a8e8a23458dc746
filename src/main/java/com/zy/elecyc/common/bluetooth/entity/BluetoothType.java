package com.zy.elecyc.common.bluetooth.entity;

/**
 * Controller families: GX speaks raw FA/FB frames, the others the text command table.
 */
public enum BluetoothType {
    GX, RH, JL, JC, Z
}
