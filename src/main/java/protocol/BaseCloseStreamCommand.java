package protocol;

import org.json.JSONObject;

import util.ParamMap;

/**
 * Closes a stream on the device; the request carries no parameters.
 */
public abstract class BaseCloseStreamCommand extends BaseParamCommand {

    protected BaseCloseStreamCommand(String action, String method) {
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
