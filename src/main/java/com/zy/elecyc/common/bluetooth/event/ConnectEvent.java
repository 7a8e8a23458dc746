package com.zy.elecyc.common.bluetooth.event;

/**
 * Link state of the controller.
 */
public enum ConnectEvent {
    CONNECTING, CONNECTED, GATT_SUCCESS, DISCONNECTED, VERIFY, VERIFYING, VERIFY_SUCCESS, VERIFY_FAILED, VERIFY_NO_RETURN
}
