/*
 * Maps one on/off flag to the "def" key: a SYSTEM_DEFAULT PUT sends "1" or "0" from the flag, and
 * a reply sets the flag back from that same key.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class SystemDefaultSetting extends BaseParamCommand {

    // True if the system default is on
    private boolean systemDefaultOn;

    public SystemDefaultSetting() {
        super("SYSTEM_DEFAULT", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("def", systemDefaultOn ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // Only the exact string "1" reads as on; "0", any other value and a missing key all read
        // as off.
        systemDefaultOn = "1".equals(response.optString("def"));
        return 0;
    }
}
