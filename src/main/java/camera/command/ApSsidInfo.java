/*
 * Carries an SSID and password as an AP_SSID_INFO PUT. buildParams sends "ssid", "pwd" and a
 * "status" flag in that order, and a reply refills the SSID and password while leaving the flag as
 * it was.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class ApSsidInfo extends BaseParamCommand {

    // The AP SSID
    private String apSsid;
    // The AP password
    private String apPassword;
    // Sent as the status flag
    private boolean apConnected;

    public ApSsidInfo() {
        super("AP_SSID_INFO", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ssid", apSsid);
        params.put("pwd", apPassword);
        params.put("status", apConnected ? "1" : "0");
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // optString gives an empty string for an absent key, so a reply missing a field overwrites
        // the earlier value with "".
        apSsid = response.optString("ssid");
        apPassword = response.optString("pwd");
        return 0;
    }
}
