/*
 * Sends the stored sharpness as a decimal string under "acu" in a PHOTO_SHARPNESS PUT and reads it
 * back from the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class PhotoSharpnessSetting extends BaseParamCommand {

    // The photo sharpness
    private int photoSharpness;

    public PhotoSharpnessSetting() {
        super("PHOTO_SHARPNESS", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("acu", String.valueOf(photoSharpness));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 marks a missing or non-numeric "acu", so it stays apart from any real value.
        photoSharpness = response.optInt("acu", -1);
        return 0;
    }
}
