package command;

import android.os.SystemClock;

import response.DeviceResponse;

/**
 * The device's acknowledgement of a projected frame.
 */
public class FrameAckCommand extends DeviceResponse {
    private long handledAt;

    public FrameAckCommand() {
        super(TYPE_FRAME_ACK);
    }

    /**
     * Marks the ack as handled now.
     */
    public void update() {
        handledAt = SystemClock.uptimeMillis();
    }
}
