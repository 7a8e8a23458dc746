/*
 * Sends the stored exposure as a decimal string under "exp" in a PHOTO_EXP PUT and reads it back
 * from the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class PhotoExposureSetting extends BaseParamCommand {

    // The photo exposure
    private int photoExposure;

    public PhotoExposureSetting() {
        super("PHOTO_EXP", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("exp", String.valueOf(photoExposure));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // No default is passed, so a missing "exp" becomes 0 rather than the -1 other settings
        // use.
        photoExposure = response.optInt("exp");
        return 0;
    }
}
