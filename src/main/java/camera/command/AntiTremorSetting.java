/*
 * Maps one on/off flag to the "sok" key: a PUT request sends "1" or "0" from the flag, and a reply
 * sets the flag back from that same key.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class AntiTremorSetting extends BaseParamCommand {

    // True if the anti-tremor is on
    private boolean antiTremorOn;

    public AntiTremorSetting() {
        super("ANTI_TREMOR", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("sok", antiTremorOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" reads as on; "0", any other value and a missing key all read
        // as off.
        antiTremorOn = "1".equals(response.optString("sok"));
        return 0;
    }
}
