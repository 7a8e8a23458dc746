package receiver;

import message.ConnectMessage;

/**
 * Receives every message the device sends on the link.
 */
public interface MessageReceiver {
    void onMessage(ConnectMessage message);
}
