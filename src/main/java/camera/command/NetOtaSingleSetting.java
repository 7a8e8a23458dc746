/*
 * Always sends "status" as "1" in a NET_OTA_SINGLE PUT, whatever netOtaSingleOn holds, and sets
 * that flag from the reply's "status".
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class NetOtaSingleSetting extends BaseParamCommand {

    // True if the net ota single is on
    private boolean netOtaSingleOn;

    public NetOtaSingleSetting() {
        super("NET_OTA_SINGLE", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("status", "1");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // With "0" as the default, a missing key reads as off.
        String status = response.optString("status", "0");
        netOtaSingleOn = status.equalsIgnoreCase("1");
        return 0;
    }
}
