package com.zy.elecyc.common.bluetooth.event;

/**
 * Outcome of the location permission request.
 */
public enum RequestPermissionEvent {
    REQUEST, SUCCESS, REFUSE
}
