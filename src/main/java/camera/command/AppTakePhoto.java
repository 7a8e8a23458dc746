/*
 * Sends an APP_TAKE_PHOTO NOTIFY with no parameter map, as buildParams returns null, and accepts
 * any reply with result 0.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class AppTakePhoto extends BaseParamCommand {

    public AppTakePhoto() {
        super("APP_TAKE_PHOTO", "NOTIFY");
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
