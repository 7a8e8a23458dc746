/*
 * Sends only the mode under "phm" in a SELF_TIMER PUT, while a reply fills both the mode and
 * timeLeft from "phm" and "timeleft".
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class SelfTimerSetting extends BaseParamCommand {

    // The time left
    private int timeLeft;
    // The self timer mode
    private int selfTimerMode;

    public SelfTimerSetting() {
        super("SELF_TIMER", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phm", String.valueOf(selfTimerMode));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Each falls back to -1 when its key is missing or not a number, so a reply lacking "phm"
        // replaces the mode with -1.
        timeLeft = response.optInt("timeleft", -1);
        selfTimerMode = response.optInt("phm", -1);
        return 0;
    }
}
