package protocol;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Opens a stream on the device; the request carries no parameters.
 */
public abstract class BaseOpenStreamCommand extends BaseParamCommand {

    protected BaseOpenStreamCommand(String action, String method) {
        super(action, method);
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        return 0;
    }
}
