/*
 * Issues a BAT_STATUS GET without parameters and keeps the reply's "level" value.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class BatteryStatus extends BaseParamCommand {

    // The battery level
    private int batteryLevel;

    public BatteryStatus() {
        super("BAT_STATUS", "GET");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // -1 stands for a missing or non-numeric "level", so it is never mistaken for a real
        // reading of 0.
        batteryLevel = response.optInt("level", -1);
        return 0;
    }
}
