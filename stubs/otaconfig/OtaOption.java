// Stand-in for the option set of the vendor BLE OTA SDK (not served): chained setters of the
// values the app configures and the path of the firmware file.
package otaconfig;

public class OtaOption {
    private int priority;
    private boolean reconnect;
    private int interval;
    private int timeout;
    private int mtu = 20;
    private boolean auth;
    private boolean debug;
    private String filePath;

    public static OtaOption create() {
        return new OtaOption();
    }

    public OtaOption setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public OtaOption setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
        return this;
    }

    public OtaOption setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public OtaOption setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public OtaOption setMtu(int mtu) {
        this.mtu = mtu;
        return this;
    }

    public OtaOption setAuth(boolean auth) {
        this.auth = auth;
        return this;
    }

    public OtaOption setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public OtaOption setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMtu() {
        return mtu;
    }

    public String getFilePath() {
        return filePath;
    }
}
