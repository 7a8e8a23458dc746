/*
 * Maps one on/off flag to the "dat" key: a PHOTO_DATE PUT sends "1" or "0" from the flag, and a
 * reply sets the flag back from that same key.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class PhotoDateSetting extends BaseParamCommand {

    // True if the photo date is on
    private boolean photoDateOn;

    public PhotoDateSetting() {
        super("PHOTO_DATE", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("dat", photoDateOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" reads as on; "0", any other value and a missing key all read
        // as off.
        photoDateOn = "1".equals(response.optString("dat"));
        return 0;
    }
}
