package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class PullVideoStatus extends BaseParamCommand {

    // True if the video is active
    private boolean videoActive;
    // The video width
    private int videoWidth;
    // The video height
    private int videoHeight;
    // The video frame rate
    private int videoFps;
    // The video rate
    private int videoRate;
    // The video format
    private int videoFormat;

    public PullVideoStatus() {
        super("PULL_VIDEO_STATUS", "GET");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Stream details are read only while status is "1". When inactive, the size, rate and
        // format fields keep their previous values.
        videoActive = "1".equals(response.optString("status"));
        if (videoActive) {
            // Each detail falls back to -1 when its key is missing.
            videoWidth = response.optInt("w", -1);
            videoHeight = response.optInt("h", -1);
            videoFps = response.optInt("fps", -1);
            videoRate = response.optInt("rate", -1);
            videoFormat = response.optInt("format", -1);
        }
        return 0;
    }
}
