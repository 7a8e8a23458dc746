/*
 * Carries an SSID and password as a STA_SSID_INFO PUT. buildParams sends "ssid", "pwd" and a
 * "status" flag in that order, and a reply refills the SSID and password while leaving the flag as
 * it was.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class StaSsidInfo extends BaseParamCommand {

    // The STA SSID
    private String staSsid;
    // The STA password
    private String staPassword;
    // Sent as the status flag
    private boolean staConnected;

    public StaSsidInfo() {
        super("STA_SSID_INFO", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ssid", staSsid);
        params.put("pwd", staPassword);
        params.put("status", staConnected ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // optString gives an empty string for an absent key, so a reply missing a field overwrites
        // the earlier value with "".
        staSsid = response.optString("ssid");
        staPassword = response.optString("pwd");
        return 0;
    }
}
