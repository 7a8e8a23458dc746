/*
 * Sends the stored resolution as a decimal string under "res" in a PHOTO_RESO PUT and reads it
 * back from the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class PhotoResolutionSetting extends BaseParamCommand {

    // The photo resolution
    private int photoResolution;

    public PhotoResolutionSetting() {
        super("PHOTO_RESO", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("res", String.valueOf(photoResolution));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 marks a missing or non-numeric "res", so it stays apart from any real value.
        photoResolution = response.optInt("res", -1);
        return 0;
    }
}
