package message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One message on the device link: a JSON object on its own line, with its type and the sequence
 * number that pairs a request with the device's reply. The base class carries its fields in a
 * plain JSON body; subclasses write and read their own.
 */
public class ConnectMessage {
    /** Access request (this phone's id) and the device's access state. */
    public static final int TYPE_ACCESS = 0;
    public static final int TYPE_HEARTBEAT = 1;
    public static final int TYPE_PROJECTION = 2;
    public static final int TYPE_FRAME_ACK = 3;
    public static final int TYPE_DEVICE_INFO = 4;
    /** A camera command: action, method and parameters. */
    public static final int TYPE_PARAM = 5;

    private final int type;
    private int seq;
    private JSONObject body = new JSONObject();

    public ConnectMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * The fields of a received message, or those to send for a plain message.
     */
    public JSONObject getBody() {
        return body;
    }

    /**
     * Writes the fields to send; the base class writes its body.
     */
    protected void write(JSONObject json) throws JSONException {
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            json.put(key, body.get(key));
        }
    }

    /**
     * Reads the fields of a message received over the link.
     */
    public void read(JSONObject json) {
        body = json;
    }

    /**
     * The line that goes over the link.
     */
    public String encode() {
        JSONObject json = new JSONObject();
        try {
            write(json);
            json.put("type", type);
            json.put("seq", seq);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + encode();
    }
}
