/*
 * Issues a TF_CAP GET with no parameters and reads the free and total amounts from the reply's
 * "left" and "total". Each is -1 when its key is missing or non-numeric.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class TfCapacity extends BaseParamCommand {

    // The left TF capacity
    private int freeCapacity;
    // The total TF capacity
    private int totalCapacity;

    public TfCapacity() {
        super("TF_CAP", "GET");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        freeCapacity = response.optInt("left", -1);
        totalCapacity = response.optInt("total", -1);
        return 0;
    }
}
