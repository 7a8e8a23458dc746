package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import util.ParamMap;

public class DateTimeSetting extends BaseParamCommand {

    // The date time
    private String dateTime;

    public DateTimeSetting() {
        super("DATE_TIME", "PUT");
    }

    @Override
    protected ParamMap<String, String> buildParams() {
        ParamMap<String, String> params = new ParamMap<>();
        // The date is sent exactly as set, without formatting.
        params.put("date", dateTime);
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // A reply without "date" stores an empty string, which overwrites any value set through
        // setDateTime.
        dateTime = response.optString("date");
        return 0;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
