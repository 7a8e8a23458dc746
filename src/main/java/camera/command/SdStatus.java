/*
 * Issues an SD_STATUS GET with no parameters and sets sdOnline only when the reply's "online"
 * equals the string "1"; a missing key reads as false.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class SdStatus extends BaseParamCommand {

    // True if the SD card is online
    private boolean sdOnline;

    public SdStatus() {
        super("SD_STATUS", "GET");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        sdOnline = "1".equals(response.optString("online"));
        return 0;
    }
}
