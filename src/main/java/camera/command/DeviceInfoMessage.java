/*
 * Sends one request flag to the device and reads back its frame settings. The getters hold zero or
 * false until read() has parsed a reply.
 */
package camera.command;

import org.json.JSONException;
import org.json.JSONObject;

import response.DeviceResponse;

/**
 * Asks the device how it takes projected frames: protocol, fps, size, JPEG quality and whether
 * each frame waits for an ack.
 */
public class DeviceInfoMessage extends DeviceResponse {
    private boolean request;
    private int protocol;
    private int fps;
    private int width;
    private int height;
    private int quality;
    private boolean needAck;

    public DeviceInfoMessage() {
        super(TYPE_DEVICE_INFO);
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    @Override
    protected void write(JSONObject json) throws JSONException {
        // Only the request flag is written. The settings fields below are filled by read and never
        // written.
        json.put("request", request);
    }

    @Override
    public void read(JSONObject json) {
        super.read(json);
        // optInt and optBoolean give 0 and false for a missing key, so an absent field reads the
        // same as a zero. super.read runs first on the same JSON object.
        protocol = json.optInt("protocol");
        fps = json.optInt("fps");
        width = json.optInt("width");
        height = json.optInt("height");
        quality = json.optInt("quality");
        needAck = json.optBoolean("needAck");
    }

    public int getProtocol() {
        return protocol;
    }

    public int getFps() {
        return fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isNeedAck() {
        return needAck;
    }
}
