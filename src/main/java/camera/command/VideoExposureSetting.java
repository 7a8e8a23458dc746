/*
 * Sends the stored exposure as a decimal string under "exp" in a VIDEO_EXP PUT and reads it back
 * from the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class VideoExposureSetting extends BaseParamCommand {

    // The video exposure
    private int videoExposure;

    public VideoExposureSetting() {
        super("VIDEO_EXP", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("exp", String.valueOf(videoExposure));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // No default is passed, so a missing "exp" becomes 0 rather than the -1 other settings
        // use.
        videoExposure = response.optInt("exp");
        return 0;
    }
}
