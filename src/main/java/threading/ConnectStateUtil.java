/*
 * Maps the link's integer state codes -1 to 4 to names for log lines.
 */
package threading;

/**
 * Names of the device link's states, for the log.
 */
public final class ConnectStateUtil {
    private ConnectStateUtil() {
    }

    public static String getStateName(Integer state) {
        // A null code is returned as plain UNKNOWN before the switch, which would throw when
        // unboxing null.
        if (state == null) {
            return "UNKNOWN";
        }
        switch (state) {
            case -1:
                return "ERROR";
            case 0:
                return "CONNECTED";
            case 1:
                return "CLOSED";
            case 2:
                return "CONNECTING";
            case 3:
                return "CONNECT_TIMEOUT";
            case 4:
                return "READ_TIMEOUT";
            // Codes outside -1 to 4 keep their number, so 7 gives UNKNOWN(7).
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
