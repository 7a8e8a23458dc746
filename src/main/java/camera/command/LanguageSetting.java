/*
 * Sends the stored language string under "lag" in a LANGUAGE PUT and copies the reply's "lag" back
 * into the same field.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class LanguageSetting extends BaseParamCommand {

    // The language
    private String language;

    public LanguageSetting() {
        super("LANGUAGE", "PUT");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("lag", language);
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // A reply without "lag" leaves the field as an empty string, not null.
        language = response.optString("lag");
        return 0;
    }
}
