package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class Thumbnails extends BaseParamCommand {

    // True if the reported status is 0
    private boolean thumbnailIdle;
    // True if the reported status is 1
    private boolean thumbnailBusy;
    // The thumbnail file
    private String thumbnailFile;
    // The thumbnail path
    private String thumbnailPath;
    // The thumbnail offset
    private int thumbnailOffset;
    // The thumbnail count
    private int thumbnailCount;
    // The thumbnail interval
    private int thumbnailInterval;

    public Thumbnails() {
        super("THUMBNAILS", "PUT");
    }

    /**
     * Requests num thumbnails for path, starting at offset, with timeinv as the interval. All
     * numbers go out as decimal strings.
     */
    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("path", thumbnailPath);
        params.put("offset", String.valueOf(thumbnailOffset));
        params.put("num", String.valueOf(thumbnailCount));
        params.put("timeinv", String.valueOf(thumbnailInterval));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Status code 11 carries a thumbnail path and returns -1 before status is read. Idle and
        // busy keep their previous values.
        if (getStatusCode() == 11) {
            thumbnailFile = response.optString("path");
            return -1;
        }
        // A missing status becomes -1, which leaves both flags false.
        int status = response.optInt("status", -1);
        thumbnailIdle = (status == 0);
        thumbnailBusy = (status == 1);
        return 0;
    }
}
