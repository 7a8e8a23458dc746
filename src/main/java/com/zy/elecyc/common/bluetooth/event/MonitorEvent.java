package com.zy.elecyc.common.bluetooth.event;

/**
 * The phone's Bluetooth was switched on or off.
 */
public enum MonitorEvent {
    OPEN, CLOSE
}
