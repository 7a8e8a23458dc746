package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import util.ParamMap;

/**
 * Key voice flag, carried under "kvo" as "1" for on and "0" for off.
 */
public class KeyVoiceSetting extends BaseParamCommand {

    // True if the key voice is on
    private boolean keyVoiceOn;

    public KeyVoiceSetting() {
        super("KEY_VOICE", "PUT");
    }

    @Override
    protected ParamMap<String, String> buildParams() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("kvo", keyVoiceOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // A missing key or any value other than "1" reads as off.
        keyVoiceOn = "1".equals(response.optString("kvo"));
        return 0;
    }
}
