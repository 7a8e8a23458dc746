/*
 * A process-wide singleton that fans out device responses. Registering a listener that is already
 * present, by equals, is ignored. dispatch passes each DeviceResponse to every listener in
 * registration order and drops any other ConnectMessage. The copy-on-write list lets listeners
 * register or unregister, even from inside onResponse, without disturbing an iteration that is
 * already running.
 */
package event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import message.ConnectMessage;
import response.DeviceResponse;

/**
 * Hands each device response that arrives on the link to the registered listeners.
 */
public class ConnectionEventHub {
    private static final ConnectionEventHub INSTANCE = new ConnectionEventHub();
    private final List<ResponseListener<DeviceResponse>> listeners = new CopyOnWriteArrayList<>();

    public static ConnectionEventHub getInstance() {
        return INSTANCE;
    }

    public void register(ResponseListener<DeviceResponse> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ResponseListener<DeviceResponse> listener) {
        listeners.remove(listener);
    }

    public void dispatch(ConnectMessage message) {
        if (message instanceof DeviceResponse) {
            for (ResponseListener<DeviceResponse> listener : listeners) {
                // Listeners run on the caller's thread; one that throws stops delivery to the
                // listeners after it, and the exception reaches the caller of dispatch.
                listener.onResponse((DeviceResponse) message);
            }
        }
    }
}
