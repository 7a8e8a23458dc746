/*
 * Immutable firmware-upgrade report tagged with the controller family, so a listener can tell
 * which family an upgrade concerns. Fields are set once in the constructor, and the boxed progress
 * and message may be null for statuses that do not use them.
 */
package com.zy.elecyc.common.bluetooth.event;

import com.zy.elecyc.common.bluetooth.entity.BluetoothType;

/**
 * Progress of a firmware upgrade: percent while upgrading, a message when it failed.
 */
public class UpgradeEvent {
    public enum Status { UPGRADING, VERIFY_PASS, SUCCESS, FAILED }

    private final BluetoothType type;
    private final Status status;
    private final Integer progress;
    private final String message;

    public UpgradeEvent(BluetoothType type, Status status, Integer progress, String message) {
        this.type = type;
        this.status = status;
        this.progress = progress;
        this.message = message;
    }

    public BluetoothType getType() {
        return type;
    }

    public Status getStatus() {
        return status;
    }

    public Integer getProgress() {
        return progress;
    }

    public String getMsg() {
        return message;
    }
}
