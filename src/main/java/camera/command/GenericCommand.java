/*
 * Lets a caller send any action and method pair with no parameters. Every reply is accepted with
 * result 0 and nothing is read from it.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class GenericCommand extends BaseParamCommand {

    public GenericCommand(String action, String method) {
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
