package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import util.ParamMap;

public class LanguageSetting extends BaseParamCommand {

    // The language
    private String language;

    public LanguageSetting() {
        super("LANGUAGE", "PUT");
    }

    @Override
    protected ParamMap<String, String> buildParams() {
        ParamMap<String, String> params = new ParamMap<>();
        // The stored language is sent as is, with no formatting.
        params.put("lag", language);
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // optString gives an empty string, not null, when "lag" is missing.
        language = response.optString("lag");
        return 0;
    }
}
