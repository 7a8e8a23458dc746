/*
 * Sends an APP_VIDEO_REC NOTIFY with no parameters and records from the reply's "status" key
 * whether recording is on.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class AppVideoRecord extends BaseParamCommand {

    // True if the app video is on
    private boolean appVideoRecording;

    public AppVideoRecord() {
        super("APP_VIDEO_REC", "NOTIFY");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" counts as on; a missing key reads as off.
        appVideoRecording = "1".equals(response.optString("status"));
        return 0;
    }
}
