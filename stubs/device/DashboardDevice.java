// Stand-in for the dashboard/camera that the app reaches over the Wi-Fi P2P link (a device, not
// rebuilt). It listens on 127.0.0.1: the link on LINK_PORT (3333, JSON lines as
// connection.DeviceConnectionManager writes them) and SocketWriter's packets on PACKET_PORT (2230).
// It grants access, answers the projection and device-info requests with its own screen, acks each
// frame when it asks for acks, takes navigation info and runs the camera commands on a small
// in-memory camera (settings, battery, card, photos and files).
package device;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DashboardDevice implements Closeable {
    public static final int LINK_PORT = Integer.getInteger("device.linkPort", 3333);
    public static final int PACKET_PORT = Integer.getInteger("device.packetPort", 2230);
    /** The packet command of a projected frame. */
    public static final int FRAME_COMMAND = 1;
    /** Status code of a reply naming a file the card does not hold. */
    public static final int NO_SUCH_FILE = 11;
    private static final long CARD_SIZE = 32L * 1024 * 1024 * 1024;

    /** A packet as it arrived on the packet port. */
    public static final class Packet {
        public final int command;
        public final int seq;
        public final byte[] payload;

        Packet(int command, int seq, byte[] payload) {
            this.command = command;
            this.seq = seq;
            this.payload = payload;
        }
    }

    // The screen this device projects: its reply to the projection and device-info requests.
    private final int width = 800;
    private final int height = 480;
    private final int fps;
    private final boolean needAck;

    private final ServerSocket linkServer;
    private final ServerSocket packetServer;
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final List<Packet> packets = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> state = new ConcurrentHashMap<>();
    private final Map<String, Long> files = new LinkedHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile Writer linkOut;
    private volatile boolean projecting;
    private int photos;

    public DashboardDevice(int linkPort, int packetPort, int fps, boolean needAck) throws IOException {
        this.fps = fps;
        this.needAck = needAck;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        linkServer = new ServerSocket(linkPort, 4, loopback);
        packetServer = new ServerSocket(packetPort, 4, loopback);
        put("BAT_STATUS", "level", "100");
        put("SD_STATUS", "online", "1");
        start("device-link", this::serveLink);
        start("device-packets", this::servePackets);
    }

    /** On the code's ports, at 10 fps with an ack per frame. */
    public static DashboardDevice start() throws IOException {
        return new DashboardDevice(LINK_PORT, PACKET_PORT, 10, true);
    }

    public int getLinkPort() {
        return linkServer.getLocalPort();
    }

    public int getPacketPort() {
        return packetServer.getLocalPort();
    }

    /** Every message received on the link, in order. */
    public List<JSONObject> getMessages() {
        return messages;
    }

    /** The messages of one type (and, for camera commands, one action). */
    public List<JSONObject> getMessages(int type, String action) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : messages) {
            if (message.optInt("type") == type && (action == null || action.equals(message.optString("action")))) {
                found.add(message);
            }
        }
        return found;
    }

    public List<Packet> getPackets() {
        return packets;
    }

    public boolean isProjecting() {
        return projecting;
    }

    private void start(String name, Runnable loop) {
        Thread thread = new Thread(loop, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void serveLink() {
        while (!linkServer.isClosed()) {
            try (Socket client = linkServer.accept()) {
                clients.add(client);
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                linkOut = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    JSONObject message = new JSONObject(line);
                    messages.add(message);
                    send(answer(message));
                }
            } catch (IOException | JSONException e) {
                // The app hung up or the device is closing; wait for the next link.
            }
            linkOut = null;
        }
    }

    private void servePackets() {
        while (!packetServer.isClosed()) {
            try (Socket client = packetServer.accept()) {
                clients.add(client);
                DataInputStream in = new DataInputStream(client.getInputStream());
                while (true) {
                    int command = in.readInt();
                    in.readInt();
                    int seq = in.readInt();
                    int length = in.readInt();
                    in.readInt();
                    in.readInt();
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    packets.add(new Packet(command, seq, payload));
                    if (command == FRAME_COMMAND && projecting && needAck) {
                        JSONObject ack = new JSONObject().put("type", 3).put("seq", 0).put("code", 0).put("frame", seq);
                        send(ack);
                    }
                }
            } catch (IOException | JSONException e) {
                // The writer closed; wait for the next one.
            }
        }
    }

    private synchronized void send(JSONObject message) throws IOException {
        Writer out = linkOut;
        if (out != null) {
            out.write(message.toString());
            out.write('\n');
            out.flush();
        }
    }

    /** The reply to one message from the app, under its type and seq. */
    private JSONObject answer(JSONObject message) throws JSONException {
        int type = message.optInt("type");
        JSONObject reply = new JSONObject().put("type", type).put("seq", message.optInt("seq")).put("code", 0);
        switch (type) {
            case 0:
                // Access: every phone that gives its id is let in.
                return reply.put("state", message.optString("did").isEmpty() ? "REJECT" : "GRANTED");
            case 2:
                if (message.optBoolean("request")) {
                    projecting = true;
                    reply.put("density", 160).put("bitRate", width * height * fps / 4).put("width", width)
                            .put("height", height).put("frameRate", fps).put("iFrameInterval", 1);
                } else if (!message.optBoolean("enabled", true)) {
                    projecting = false;
                }
                return reply;
            case 4:
                projecting = true;
                return reply.put("protocol", 1).put("fps", fps).put("width", width).put("height", height)
                        .put("quality", 80).put("needAck", needAck);
            case 5:
                return camera(message, reply);
            default:
                return reply;
        }
    }

    /**
     * A camera command. PUT and NOTIFY store their parameters under the action and GET reads
     * them; photos, file deletes, thumbnails and the card's capacity work on the file list.
     */
    private synchronized JSONObject camera(JSONObject message, JSONObject reply) throws JSONException {
        String action = message.optString("action");
        JSONObject params = message.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        switch (action) {
            case "PHOTO_CTRL":
                return reply.put("params", new JSONObject().put("desc", takePhoto().toString()));
            case "FILES_DELETE":
            case "MULTI_COVER_FIGURE":
            case "THUMBNAILS":
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    String path = params.getString(key);
                    if (key.startsWith("path") && !files.containsKey(path)) {
                        return reply.put("code", NO_SUCH_FILE).put("params", new JSONObject().put("path", path));
                    }
                }
                if (action.equals("FILES_DELETE")) {
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        files.remove(params.getString(keys.next()));
                    }
                    return reply.put("params", new JSONObject().put("status", "1"));
                }
                return reply.put("params", new JSONObject().put("status", "0"));
            case "TF_CAP":
                long used = 0;
                for (long size : files.values()) {
                    used += size;
                }
                return reply.put("params", new JSONObject().put("total", CARD_SIZE >> 20).put("left", (CARD_SIZE - used) >> 20));
            default:
                if (!message.optString("method").equals("GET")) {
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        put(action, key, params.getString(key));
                    }
                }
                JSONObject held = state.get(action);
                return reply.put("params", held != null ? new JSONObject(held.toString()) : new JSONObject());
        }
    }

    private void put(String action, String key, String value) {
        try {
            state.computeIfAbsent(action, a -> new JSONObject()).put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A photo at the resolution set by PHOTO_RESO (0: 1920x1080, else 1280x720), stored on the card. */
    private JSONObject takePhoto() throws JSONException {
        Calendar now = Calendar.getInstance();
        photos++;
        String name = String.format(Locale.ROOT, "IMG_%04d.JPG", photos);
        JSONObject resolution = state.get("PHOTO_RESO");
        boolean full = resolution == null || "0".equals(resolution.optString("res", "0"));
        int w = full ? 1920 : 1280;
        int h = full ? 1080 : 720;
        long size = w * h / 4;
        files.put(name, size);
        return new JSONObject().put("y", now.get(Calendar.YEAR)).put("c", photos).put("w", w).put("h", h)
                .put("f", name).put("t", new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(now.getTime()))
                .put("e", "jpeg").put("s", size);
    }

    @Override
    public void close() throws IOException {
        linkServer.close();
        packetServer.close();
        for (Socket client : clients) {
            client.close();
        }
    }
}
