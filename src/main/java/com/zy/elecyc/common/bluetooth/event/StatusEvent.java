package com.zy.elecyc.common.bluetooth.event;

import com.zy.elecyc.common.bluetooth.entity.BluetoothStatusEntity;

/**
 * A status reply of the controller: the parsed status and the text it came in.
 */
public class StatusEvent {
    public enum StatusType { TYPE_8, TYPE_B, TYPE_Y }

    private final StatusType statusType;
    private final BluetoothStatusEntity status;
    private final String raw;

    public StatusEvent(StatusType statusType, BluetoothStatusEntity status, String raw) {
        this.statusType = statusType;
        this.status = status;
        this.raw = raw;
    }

    public StatusType getStatusType() {
        return statusType;
    }

    public BluetoothStatusEntity getStatusEntity() {
        return status;
    }

    public String getRaw() {
        return raw;
    }
}
