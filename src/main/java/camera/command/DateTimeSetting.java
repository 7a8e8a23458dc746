/*
 * Sends the date string set through setDateTime under "date" in a DATE_TIME PUT. The reply's
 * "date" is then stored back in the same field, so a reply replaces what the caller set.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class DateTimeSetting extends BaseParamCommand {

    // The date time
    private String dateTime;

    public DateTimeSetting() {
        super("DATE_TIME", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("date", dateTime);
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        dateTime = response.optString("date");
        return 0;
    }

    /**
     * Call this before the parameters are built, or the map carries null for "date".
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
