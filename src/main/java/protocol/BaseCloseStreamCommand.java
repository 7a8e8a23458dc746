package protocol;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Closes a stream on the device; the request carries no parameters.
 */
public abstract class BaseCloseStreamCommand extends BaseParamCommand {

    protected BaseCloseStreamCommand(String action, String method) {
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
