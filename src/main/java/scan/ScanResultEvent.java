/*
 * Immutable record of one controller found by a scan, tagged with that scan's id so that listeners
 * can tell one scan's results from another's.
 */
package scan;

/**
 * A controller found by the scan started with scanId.
 */
public class ScanResultEvent {
    private final int scanId;
    private final String mac;
    private final String name;

    public ScanResultEvent(int scanId, String mac, String name) {
        this.scanId = scanId;
        this.mac = mac;
        this.name = name;
    }

    public int getScanId() {
        return scanId;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
