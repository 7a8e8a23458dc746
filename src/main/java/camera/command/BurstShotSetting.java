/*
 * Maps one on/off flag to the "cyt" key: a BURST_SHOT PUT sends "1" or "0" from the flag, and a
 * reply sets the flag back from that same key.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class BurstShotSetting extends BaseParamCommand {

    // True if the burst shot is on
    private boolean burstShotOn;

    public BurstShotSetting() {
        super("BURST_SHOT", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cyt", burstShotOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" reads as on; "0", any other value and a missing key all read
        // as off.
        burstShotOn = "1".equals(response.optString("cyt"));
        return 0;
    }
}
