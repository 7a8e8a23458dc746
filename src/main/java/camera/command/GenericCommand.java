package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import util.ParamMap;

/**
 * Accepts any action and method. It sends no parameters and ignores the reply.
 */
public class GenericCommand extends BaseParamCommand {

    public GenericCommand(String action, String method) {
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
