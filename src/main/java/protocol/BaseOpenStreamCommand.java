package protocol;

import org.json.JSONObject;

import util.ParamMap;

/**
 * Opens a stream on the device; the request carries no parameters.
 */
public abstract class BaseOpenStreamCommand extends BaseParamCommand {

    protected BaseOpenStreamCommand(String action, String method) {
        super(action, method);
    }

    @Override
    protected ParamMap<String, String> buildParams() {
        return null;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        return 0;
    }
}
