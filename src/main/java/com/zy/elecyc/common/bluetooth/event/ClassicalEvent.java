package com.zy.elecyc.common.bluetooth.event;

/**
 * State of the classic (SPP) link.
 */
public enum ClassicalEvent {
    SEARCHING, CONNECTING, CONNECTED, FAILED
}
