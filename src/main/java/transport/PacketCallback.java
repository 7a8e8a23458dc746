package transport;

/**
 * The result of a socket session's connect or write: a code and a message.
 */
public interface PacketCallback {
    void onResult(int code, String message);
}
