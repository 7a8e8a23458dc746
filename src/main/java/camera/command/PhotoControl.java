/*
 * Handles the PHOTO_CTRL PUT reply, which carries photo details as a JSON string nested in "desc".
 * parseResponse returns -1 when getStatusCode() is 2, and -2 when "desc" is empty or not valid
 * JSON. Otherwise it copies the nested fields into the PhotoInfo held for the life of the command
 * and returns 0.
 */
package camera.command;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import media.PhotoInfo;
import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class PhotoControl extends BaseParamCommand {

    // The photo information
    private final PhotoInfo photoInfo;

    public PhotoControl() {
        super("PHOTO_CTRL", "PUT");
        this.photoInfo = new PhotoInfo();
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // This check comes first, so on code 2 neither "desc" nor photoInfo is touched.
        if (getStatusCode() == 2) {
            return -1;
        }
        String desc = response.optString("desc");
        if (TextUtils.isEmpty(desc)) {
            return -2;
        }
        JSONObject object = null;
        try {
            // A parse failure is printed and leaves object null, which the next check turns into
            // -2.
            object = new JSONObject(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return -2;
        }
        photoInfo.setYear(object.optInt("y"));
        // Count, height and width default to -1 when absent, while year and size fall back to 0
        // and the strings to empty.
        photoInfo.setCount(object.optInt("c", -1));
        photoInfo.setHeight(object.optInt("h", -1));
        photoInfo.setWidth(object.optInt("w", -1));
        photoInfo.setFileName(object.optString("f"));
        photoInfo.setTime(object.optString("t"));
        photoInfo.setEncoding(object.optString("e"));
        photoInfo.setSize(object.optLong("s"));
        return 0;
    }
}
