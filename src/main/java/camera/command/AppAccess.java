/*
 * Builds the APP_ACCESS PUT request with a fixed "type" of "0" and the stored version under "ver".
 * Any reply is accepted with result 0 and changes nothing.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class AppAccess extends BaseParamCommand {

    // The app version
    private String appVersion;

    public AppAccess() {
        super("APP_ACCESS", "PUT");
    }

    /**
     * Create an AppAccess command
     */
    public static AppAccess create() {
        return new AppAccess();
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The keys go in this insertion order, "type" first and then "ver".
        params.put("type", "0");
        params.put("ver", appVersion);
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        return 0;
    }
}
