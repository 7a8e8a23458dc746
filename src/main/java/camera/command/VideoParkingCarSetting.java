/*
 * Maps one on/off flag to the "par" key: a VIDEO_PAR_CAR PUT sends "1" or "0" from the flag, and a
 * reply sets the flag back from that same key.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class VideoParkingCarSetting extends BaseParamCommand {

    // True if the parking is on
    private boolean parkingOn;

    public VideoParkingCarSetting() {
        super("VIDEO_PAR_CAR", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("par", parkingOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" reads as on; "0", any other value and a missing key all read
        // as off.
        parkingOn = "1".equals(response.optString("par"));
        return 0;
    }
}
