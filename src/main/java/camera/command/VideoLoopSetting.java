/*
 * Sends the stored cycle as a decimal string under "cyc" in a VIDEO_LOOP PUT and reads it back
 * from the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class VideoLoopSetting extends BaseParamCommand {

    // The video loop cycle
    private int videoLoopCycle;

    public VideoLoopSetting() {
        super("VIDEO_LOOP", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cyc", String.valueOf(videoLoopCycle));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 marks a missing or non-numeric "cyc", so it stays apart from a real 0.
        videoLoopCycle = response.optInt("cyc", -1);
        return 0;
    }
}
