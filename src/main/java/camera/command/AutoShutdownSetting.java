/*
 * Sends the stored delay as a decimal string under "aff" in an AUTO_SHUTDOWN PUT, and reads the
 * delay back from the same key of the reply.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class AutoShutdownSetting extends BaseParamCommand {

    // The auto shutdown delay
    private int autoShutdownDelay;

    public AutoShutdownSetting() {
        super("AUTO_SHUTDOWN", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("aff", String.valueOf(autoShutdownDelay));
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 marks a reply without a usable "aff" value, so it can be told apart from a real 0.
        autoShutdownDelay = response.optInt("aff", -1);
        return 0;
    }
}
