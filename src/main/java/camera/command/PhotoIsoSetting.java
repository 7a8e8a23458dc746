/*
 * Sends the stored ISO value as a decimal string under "iso" in a PHOTO_ISO PUT and reads it back
 * from the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class PhotoIsoSetting extends BaseParamCommand {

    // The photo ISO
    private int photoIso;

    public PhotoIsoSetting() {
        super("PHOTO_ISO", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("iso", String.valueOf(photoIso));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 marks a missing or non-numeric "iso" in the reply.
        photoIso = response.optInt("iso", -1);
        return 0;
    }
}
