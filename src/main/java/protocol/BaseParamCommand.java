package protocol;

import org.json.JSONException;
import org.json.JSONObject;

import response.DeviceResponse;
import java.util.LinkedHashMap;

/**
 * A camera command: an action sent as GET, PUT or NOTIFY with the parameters the subclass builds.
 * The device answers with a status code ("code") and its parameters, which the subclass parses.
 */
public abstract class BaseParamCommand extends DeviceResponse {
    private final String action;
    private final String method;
    private int result;

    protected BaseParamCommand(String action, String method) {
        super(TYPE_PARAM);
        this.action = action;
        this.method = method;
    }

    /**
     * The parameters to send, or null for none.
     */
    protected abstract LinkedHashMap<String, String> buildParams();

    /**
     * Reads the reply's parameters; the value returned is kept as the result.
     */
    protected abstract int parseResponse(JSONObject response);

    public int getStatusCode() {
        return getCode();
    }

    /**
     * What parseResponse returned for the last reply.
     */
    public int getResult() {
        return result;
    }

    @Override
    protected void write(JSONObject json) throws JSONException {
        json.put("action", action);
        json.put("method", method);
        LinkedHashMap<String, String> params = buildParams();
        if (params != null) {
            json.put("params", new JSONObject(params));
        }
    }

    @Override
    public void read(JSONObject json) {
        super.read(json);
        JSONObject params = json.optJSONObject("params");
        result = parseResponse(params != null ? params : new JSONObject());
    }
}
