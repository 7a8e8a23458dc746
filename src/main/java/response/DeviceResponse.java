package response;

import org.json.JSONObject;

import message.ConnectMessage;

/**
 * A message the device answers with a result code; 0 is success.
 */
public class DeviceResponse extends ConnectMessage {
    private int code;

    public DeviceResponse(int type) {
        super(type);
    }

    public int getCode() {
        return code;
    }

    @Override
    public void read(JSONObject json) {
        super.read(json);
        code = json.optInt("code");
    }
}
