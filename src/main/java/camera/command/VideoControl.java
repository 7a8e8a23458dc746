/*
 * Maps one on/off flag to the "status" key: a VIDEO_CTRL PUT sends "1" or "0" from the flag, and a
 * reply sets the flag back from that same key.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class VideoControl extends BaseParamCommand {

    // True if the video control is on
    private boolean videoControlOn;

    public VideoControl() {
        super("VIDEO_CTRL", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("status", videoControlOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" reads as on; "0", any other value and a missing key all read
        // as off.
        videoControlOn = "1".equals(response.optString("status"));
        return 0;
    }
}
