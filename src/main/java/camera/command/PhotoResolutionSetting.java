package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import util.ParamMap;

public class PhotoResolutionSetting extends BaseParamCommand {

    // The photo resolution
    private int photoResolution;

    public PhotoResolutionSetting() {
        super("PHOTO_RESO", "PUT");
    }

    @Override
    protected ParamMap<String, String> buildParams() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("res", String.valueOf(photoResolution));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 means "res" was missing from the reply. The value is sent back as a decimal string,
        // so 2 goes out as "2".
        photoResolution = response.optInt("res", -1);
        return 0;
    }
}
