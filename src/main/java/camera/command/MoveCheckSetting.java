/*
 * Maps one on/off flag to the "mot" key: a MOVE_CHECK PUT sends "1" or "0" from the flag, and a
 * reply sets the flag back from that same key.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class MoveCheckSetting extends BaseParamCommand {

    // True if the move check is on
    private boolean motionDetectOn;

    public MoveCheckSetting() {
        super("MOVE_CHECK", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mot", motionDetectOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" reads as on; "0", any other value and a missing key all read
        // as off.
        motionDetectOn = "1".equals(response.optString("mot"));
        return 0;
    }
}
