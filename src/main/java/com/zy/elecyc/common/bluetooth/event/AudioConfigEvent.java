/*
 * Immutable progress report for an audio configuration send. Each constructor fills either
 * progress or message and leaves the other null, so a reader checks the status before trusting
 * either of them.
 */
package com.zy.elecyc.common.bluetooth.event;

/**
 * Progress of sending an audio configuration: percent while sending, a message when it failed.
 */
public class AudioConfigEvent {
    public enum Status { START, SENDING, SUCCESS, FAIL }

    private final Status status;
    private final Integer progress;
    private final String message;

    public AudioConfigEvent(Status status, Integer progress) {
        this.status = status;
        this.progress = progress;
        this.message = null;
    }

    public AudioConfigEvent(String message, Status status) {
        this.status = status;
        this.progress = null;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public Integer getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }
}
