/*
 * Sends VIDEO_CYC_SAVEFILE as a PUT with no parameters and sets saveFileDone only when the reply's
 * "status" is the string "1"; a missing key reads as not done.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class VideoCycleSaveFile extends BaseParamCommand {

    // True if the save file is done
    private boolean saveFileDone;

    public VideoCycleSaveFile() {
        super("VIDEO_CYC_SAVEFILE", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        saveFileDone = "1".equals(response.optString("status"));
        return 0;
    }
}
