/*
 * Sends the stored frequency as a decimal string under "fre" in a LIGHT_FRE PUT and reads it back
 * from the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class LightFrequencySetting extends BaseParamCommand {

    // The light frequency
    private int lightFrequency;

    public LightFrequencySetting() {
        super("LIGHT_FRE", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("fre", String.valueOf(lightFrequency));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Unlike the -1 used by sibling commands, a missing or non-numeric "fre" falls back to 50.
        lightFrequency = response.optInt("fre", 50);
        return 0;
    }
}
