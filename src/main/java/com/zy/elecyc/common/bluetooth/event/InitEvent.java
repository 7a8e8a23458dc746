package com.zy.elecyc.common.bluetooth.event;

/**
 * Progress of the Bluetooth set-up started with a request code.
 */
public class InitEvent {
    public enum Status { INIT, SUCCESS, FAIL }

    private final Status status;
    private final int requestCode;

    public InitEvent(Status status, int requestCode) {
        this.status = status;
        this.requestCode = requestCode;
    }

    public Status getStatus() {
        return status;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
