package listener;

/**
 * Told each state of the device link (see DeviceConnectionManager's STATE_ values).
 */
public interface ConnectStateListener {
    void onStateChanged(Integer state);
}
