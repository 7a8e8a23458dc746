/*
 * Serves both as the outgoing request and as the parsed reply for projection. write() puts only
 * the two flags into the JSON it sends, and read() fills the six stream parameters from the
 * device's answer.
 */
package command;

import org.json.JSONException;
import org.json.JSONObject;

import response.DeviceResponse;

/**
 * Asks the device for its projection parameters (request) or switches projection off
 * (enabled false). The reply carries the parameters.
 */
public class ProjectionCommand extends DeviceResponse {
    private boolean request;
    /**
     * Defaults to true, so a command switches projection off only after setEnabled(false).
     */
    private boolean enabled = true;
    private int density;
    private int bitRate;
    private int width;
    private int height;
    private int frameRate;
    private int iFrameInterval;

    public ProjectionCommand() {
        super(TYPE_PROJECTION);
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void write(JSONObject json) throws JSONException {
        json.put("request", request);
        json.put("enabled", enabled);
    }

    @Override
    public void read(JSONObject json) {
        // The base class reads its own fields first; each optInt then yields 0 for a parameter the
        // reply lacks, so 0 also stands for a missing value.
        super.read(json);
        density = json.optInt("density");
        bitRate = json.optInt("bitRate");
        width = json.optInt("width");
        height = json.optInt("height");
        frameRate = json.optInt("frameRate");
        iFrameInterval = json.optInt("iFrameInterval");
    }

    public int getDensity() {
        return density;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getIFrameInterval() {
        return iFrameInterval;
    }
}
