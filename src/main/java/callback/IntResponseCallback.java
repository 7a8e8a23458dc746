package callback;

import message.ConnectMessage;

/**
 * The outcome of a message sent on the device link: onResponse gets 1 once it is sent and -1
 * when it could not be; onDeviceRespond gets the device's reply to it.
 */
public interface IntResponseCallback {
    void onResponse(Integer status);

    default void onDeviceRespond(ConnectMessage message) {
    }
}
