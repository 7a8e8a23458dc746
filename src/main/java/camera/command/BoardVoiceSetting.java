/*
 * Maps one on/off flag to the "bvo" key: a BOARD_VOICE PUT sends "1" or "0" from the flag, and a
 * reply sets the flag back from that same key.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class BoardVoiceSetting extends BaseParamCommand {

    // True if the board voice is on
    private boolean boardVoiceOn;

    public BoardVoiceSetting() {
        super("BOARD_VOICE", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("bvo", boardVoiceOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" reads as on; "0", any other value and a missing key all read
        // as off.
        boardVoiceOn = "1".equals(response.optString("bvo"));
        return 0;
    }
}
