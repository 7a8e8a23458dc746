package transport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zy.elecyc.common.wifi.event.AccessStateEvent;

import bus.EventBus2;
import connection.DeviceConnectionManager;
import message.ConnectMessage;

/**
 * Handles what the device sends on the link for the service that owns it: the answer to the
 * access request ("state": GRANTED, REJECT or TIMEOUT) is posted on the bus as an
 * AccessStateEvent, and while access is granted a heartbeat goes to the device every
 * HEARTBEAT_INTERVAL ms.
 */
public class WifiConnection {
    private static final String TAG = "WifiConnection";
    static final long HEARTBEAT_INTERVAL = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeat = this::beat;

    public WifiConnection(Context context) {
    }

    public void handleDefaultMessage(ConnectMessage message) {
        AccessStateEvent event;
        try {
            event = AccessStateEvent.valueOf("DEV_" + message.getBody().optString("state"));
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unknown access answer " + message);
            return;
        }
        if (event == AccessStateEvent.DEV_GRANTED) {
            handler.removeCallbacks(heartbeat);
            handler.postDelayed(heartbeat, HEARTBEAT_INTERVAL);
        } else {
            stopHeartbeat();
        }
        EventBus2.getDefault().post(event);
    }

    /**
     * Messages other than the access answer (heartbeat answers, acks, replies) are only logged
     * here; the service hands them on to the event hub.
     */
    public void handleMessage(ConnectMessage message) {
        Log.d(TAG, "message " + message);
    }

    private void beat() {
        DeviceConnectionManager.getInstance().send(new ConnectMessage(ConnectMessage.TYPE_HEARTBEAT), null);
        handler.postDelayed(heartbeat, HEARTBEAT_INTERVAL);
    }

    public void stopHeartbeat() {
        handler.removeCallbacks(heartbeat);
    }

    public void close() {
        stopHeartbeat();
    }
}
