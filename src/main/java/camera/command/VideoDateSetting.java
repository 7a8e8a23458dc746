package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import util.ParamMap;

public class VideoDateSetting extends BaseParamCommand {

    // True if the video date is on
    private boolean videoDateOn;

    public VideoDateSetting() {
        super("VIDEO_DATE", "PUT");
    }

    @Override
    protected ParamMap<String, String> buildParams() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("dat", videoDateOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        videoDateOn = "1".equals(response.optString("dat"));
        return 0;
    }
}
