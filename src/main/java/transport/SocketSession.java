package transport;

/**
 * A socket that writes packets to the device.
 */
public interface SocketSession {
    void setCallback(PacketCallback callback);

    void connect2(String ip);

    boolean send(int command, byte[] data);

    void close();
}
