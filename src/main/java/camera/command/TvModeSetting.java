/*
 * Sends the stored mode as a decimal string under "tvm" in a TV_MODE PUT and reads it back from
 * the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class TvModeSetting extends BaseParamCommand {

    // The TV mode
    private int tvMode;

    public TvModeSetting() {
        super("TV_MODE", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("tvm", String.valueOf(tvMode));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 marks a missing or non-numeric "tvm" in the reply.
        tvMode = response.optInt("tvm", -1);
        return 0;
    }
}
