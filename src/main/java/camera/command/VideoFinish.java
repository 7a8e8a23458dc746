/*
 * Reads a VIDEO_FINISH NOTIFY. The top-level "status" sets videoFinished, and a JSON string nested
 * in "desc" is decoded into the PhotoInfo kept for the life of the command. parseResponse returns
 * -1 when "desc" is empty, -2 when it is not valid JSON, and 0 once the fields are copied.
 */
package camera.command;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import media.PhotoInfo;
import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class VideoFinish extends BaseParamCommand {

    // True if the video is finished
    private boolean videoFinished;
    // The video finish info
    private final PhotoInfo finishInfo;

    public VideoFinish() {
        super("VIDEO_FINISH", "NOTIFY");
        this.finishInfo = new PhotoInfo();
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // The status is read before the desc checks, so videoFinished is updated even when the
        // method returns early.
        videoFinished = "1".equals(response.optString("status"));
        String desc = response.optString("desc");
        if (TextUtils.isEmpty(desc)) {
            return -1;
        }
        JSONObject object = null;
        try {
            // On bad JSON the exception is printed and object stays null, which leads to -2 below.
            object = new JSONObject(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return -2;
        }
        // Only count has a -1 default; the other numbers fall back to 0 and the strings to empty
        // when absent.
        finishInfo.setYear(object.optInt("y"));
        finishInfo.setDuration(object.optInt("d"));
        finishInfo.setHeight(object.optInt("h"));
        finishInfo.setWidth(object.optInt("w"));
        finishInfo.setPercent(object.optInt("p"));
        finishInfo.setFileName(object.optString("f"));
        finishInfo.setTime(object.optString("t"));
        finishInfo.setEncoding(object.optString("e"));
        finishInfo.setSize(object.optLong("s"));
        finishInfo.setCount(object.optInt("c", -1));
        return 0;
    }
}
