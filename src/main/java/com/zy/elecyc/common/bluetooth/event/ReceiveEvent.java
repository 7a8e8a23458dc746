package com.zy.elecyc.common.bluetooth.event;

/**
 * A reply of the controller that is not a status.
 */
public class ReceiveEvent {
    private final String receivedMsg;

    public ReceiveEvent(String receivedMsg) {
        this.receivedMsg = receivedMsg;
    }

    public String getReceivedMsg() {
        return receivedMsg;
    }
}
