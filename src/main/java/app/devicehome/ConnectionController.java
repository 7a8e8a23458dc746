/*
 * Drives a JpegSendThread that sends frames to a connected device and paces it with
 * acknowledgements. start2 stops any previous thread, starts a new one with the ProjectionParam,
 * sets ackCallback as its listener and registers responseCallback with ConnectionEventHub.
 * pushBitmap then offers frames to the running thread. When acks are expected, a send status of 1
 * arms a one-second heartbeat message, and either that message or a FrameAckCommand reply calls
 * resumeSending; a FrameAckCommand also cancels the pending heartbeat. close unregisters the
 * listener and stops the thread.
 */
package app.devicehome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Locale;

import app.encoder.JpegSendThread;
import callback.IntResponseCallback;
import command.FrameAckCommand;
import command.ProjectionCommand;
import connection.DeviceConnectionManager;
import event.ConnectionEventHub;
import event.ResponseListener;
import transport.PacketCallback;
import projection.ProjectionParam;
import response.DeviceResponse;

public class ConnectionController {
    private final String tag = getClass().getSimpleName();
    /**
     * Message code for the one-second fallback that resumes sending when no frame ack comes in.
     */
    private final int heartbeatWhat = 10;
    private Activity activity;
    private JpegSendThread trackThread;
    /**
     * Copied from ProjectionParam.isNeedAck in start2. It records whether acks are expected, not
     * whether one has arrived.
     */
    private boolean ackReceived = false;
    private final Handler handler;
    private final PacketCallback ackCallback;
    private final ResponseListener<DeviceResponse> responseCallback;

    public ConnectionController(Activity activity) {
        // Handler(Callback) binds to the Looper of the constructing thread, so handleMessage runs
        // on that thread and construction needs a thread that has a Looper.
        this.handler = new Handler(this::handleMessage);
        this.ackCallback = this::onError;
        this.responseCallback = this::onResponse2;
        this.activity = activity;
    }

    private void sendAck() {
        // Sends a ProjectionCommand with enabled set to false through DeviceConnectionManager;
        // only a status other than 1 is logged.
        ProjectionCommand command = new ProjectionCommand();
        command.setEnabled(false);
        DeviceConnectionManager.getInstance().send(command, new IntResponseCallback() {
            @Override
            public void onResponse(Integer status) {
                if (status != 1) {
                    Log.e(tag, "Send failed!!!");
                }
            }
        });
    }

    private boolean handleMessage(Message message) {
        // Returning false lets the Handler go on with its own default handling.
        if (message.what == heartbeatWhat && trackThread != null) {
            trackThread.resumeSending();
        }
        return false;
    }

    private static void logError(String error) {
        Log.i("AppLog", "错误：" + error);
    }

    private void onError(int status, String message) {
        // Negative statuses are errors and are logged on the UI thread, e.g. status -2 with
        // message "x" is logged as "-2:x".
        if (status < 0) {
            String info = String.format(Locale.getDefault(), "%d:%s", status, message);
            Log.e(tag, info);
            activity.runOnUiThread(() -> logError(info));
        } else if (status == 1) {
            // Only when acks are expected, each successful send replaces any pending heartbeat
            // with a new one 1000 ms out. Sending then resumes after a second even if no ack
            // arrives.
            if (ackReceived) {
                handler.removeMessages(heartbeatWhat);
                handler.sendEmptyMessageDelayed(heartbeatWhat, 1000);
            }
        }
    }

    private void onResponse2(DeviceResponse resp) {
        // A nonzero code is only logged; a FrameAckCommand with code 0 is the only reply that
        // resumes sending.
        if (resp.getCode() != 0) {
            Log.e(tag, "onCommand:" + resp);
        } else if (resp instanceof FrameAckCommand) {
            FrameAckCommand request = (FrameAckCommand) resp;
            // The ack has arrived, so the pending fallback heartbeat is dropped before sending
            // resumes.
            handler.removeMessages(heartbeatWhat);
            request.update();
            if (trackThread != null) {
                trackThread.resumeSending();
            }
        }
    }

    private void stopThread() {
        if (trackThread != null) {
            Log.w(tag, "stop thread");
            // The disable command goes out before the thread is cancelled, and this happens on
            // restart via start2 as well as on close.
            sendAck();
            trackThread.cancel();
            trackThread = null;
        }
    }

    public void close() {
        Log.i(tag, "close");
        ConnectionEventHub.getInstance().unregister(responseCallback);
        stopThread();
    }

    public boolean start2(ProjectionParam param) {
        ackReceived = param.isNeedAck();
        Log.i(tag, "create: ack=" + ackReceived);
        // Stopping first keeps at most one sending thread per controller.
        stopThread();
        trackThread = new JpegSendThread(param);
        trackThread.start();
        trackThread.setListener(ackCallback);
        // Because responseCallback is the same instance on every call, close can unregister it
        // with one call.
        ConnectionEventHub.getInstance().register(responseCallback);
        return true;
    }

    public void pushBitmap(Bitmap bitmap) {
        if (trackThread != null) {
            trackThread.offerFrame(bitmap);
        }
    }
}
