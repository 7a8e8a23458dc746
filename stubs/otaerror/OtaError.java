// Stand-in for the error type of the vendor BLE OTA SDK (not served): a code and a message.
package otaerror;

public class OtaError {
    private final int code;
    private final String message;

    public OtaError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
