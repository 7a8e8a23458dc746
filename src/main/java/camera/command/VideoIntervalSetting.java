/*
 * Sends the stored gap as a decimal string under "gap" in a VIDEO_INV PUT and reads it back from
 * the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class VideoIntervalSetting extends BaseParamCommand {

    // The video gap
    private int videoGap;

    public VideoIntervalSetting() {
        super("VIDEO_INV", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("gap", String.valueOf(videoGap));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 marks a missing or non-numeric "gap", so it stays apart from a real 0.
        videoGap = response.optInt("gap", -1);
        return 0;
    }
}
