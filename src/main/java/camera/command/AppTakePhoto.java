package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import util.ParamMap;

public class AppTakePhoto extends BaseParamCommand {

    /**
     * A NOTIFY with no parameters. The reply is always accepted as success.
     */
    public AppTakePhoto() {
        super("APP_TAKE_PHOTO", "NOTIFY");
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
