package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import util.ParamMap;

public class VideoIntervalSetting extends BaseParamCommand {

    // The video gap
    private int videoGap;

    public VideoIntervalSetting() {
        super("VIDEO_INV", "PUT");
    }

    @Override
    protected ParamMap<String, String> buildParams() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("gap", String.valueOf(videoGap));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 marks a missing "gap". The gap is sent back as a decimal string under the same key.
        videoGap = response.optInt("gap", -1);
        return 0;
    }
}
