/*
 * Keeps one TCP link to a device and exchanges newline-delimited JSON messages over it. connect()
 * starts a link thread that opens the socket, then reads lines until the stream ends, times out or
 * fails, posting each state change to listeners on the main thread. send() gives each message a
 * fresh seq, records it with its callback in pending when a callback is given, and queues the
 * write on a single writer thread. A received line whose seq matches a pending entry is read into
 * the original message and handed to that callback and every receiver; other lines are decoded by
 * type and reach only receivers. socket, out and pending are shared by the caller, link and writer
 * threads, and close() or the link's end clears all three.
 */
package connection;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import callback.IntResponseCallback;
import camera.command.DeviceInfoMessage;
import camera.command.GenericCommand;
import camera.command.SimpleNaviInfo;
import command.FrameAckCommand;
import command.ProjectionCommand;
import listener.ConnectStateListener;
import message.ConnectMessage;
import receiver.MessageReceiver;
import response.DeviceResponse;

/**
 * The TCP link to the dashboard/camera. Each message is one JSON line (see ConnectMessage); a
 * reply carries its request's seq, the device's own messages carry seq 0. Reading runs on a link
 * thread and writing on a writer thread; replies, messages and states reach their callbacks on
 * the main thread.
 */
public class DeviceConnectionManager {
    public static final int STATE_ERROR = -1;
    public static final int STATE_CONNECTED = 0;
    public static final int STATE_CLOSED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECT_TIMEOUT = 3;
    /** Nothing came from the device for READ_TIMEOUT ms. */
    public static final int STATE_READ_TIMEOUT = 4;
    /**
     * Milliseconds allowed for the TCP connect before STATE_CONNECT_TIMEOUT.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Used as the socket read timeout, so 15 seconds without any line ends the link.
     */
    private static final int READ_TIMEOUT = 15000;

    /**
     * Guarded by the class lock through the two static synchronized methods.
     */
    private static DeviceConnectionManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so lines go out whole and in the order send() queued them; daemon so it never
     * keeps the process alive.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "device-link-writer");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Copy-on-write lists let a receiver or listener add or remove entries while a dispatch loop
     * iterates them.
     */
    private final List<MessageReceiver> receivers = new CopyOnWriteArrayList<>();
    private final List<ConnectStateListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by seq; an entry leaves on its reply, on a failed write, or when the link ends or is
     * closed.
     */
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    /**
     * The first message gets 1, so no request ever uses seq 0, the value the device's own messages
     * carry.
     */
    private final AtomicInteger seq = new AtomicInteger();
    /**
     * volatile because the caller, link and writer threads all read and replace these fields.
     */
    private volatile Socket socket;
    private volatile Writer out;
    private volatile String serverIp;

    /**
     * Keeps the sent message so the reply is read into that same object.
     */
    private static final class Pending {
        final ConnectMessage message;
        final IntResponseCallback callback;

        Pending(ConnectMessage message, IntResponseCallback callback) {
            this.message = message;
            this.callback = callback;
        }
    }

    public static synchronized DeviceConnectionManager getInstance() {
        if (instance == null) {
            instance = new DeviceConnectionManager();
        }
        return instance;
    }

    /**
     * Closes the link and drops the instance; the next getInstance() makes a new one.
     */
    public static synchronized void destroyInstance() {
        // Queued writes still run after shutdown but find out null and report -1; later sends are
        // rejected and report -1.
        if (instance != null) {
            instance.close();
            instance.writer.shutdown();
            instance = null;
        }
    }

    public void connect(String ip, int port) {
        serverIp = ip;
        Socket s = new Socket();
        // Making this socket current before the thread starts means an earlier link thread that
        // ends later reports no state.
        socket = s;
        notifyState(STATE_CONNECTING);
        Thread thread = new Thread(() -> runLink(s, ip, port), "device-link");
        thread.setDaemon(true);
        thread.start();
    }

    private void runLink(Socket s, String ip, int port) {
        try {
            // A connect timeout surfaces as SocketTimeoutException and maps to
            // STATE_CONNECT_TIMEOUT; any other failure maps to STATE_ERROR.
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            s.setSoTimeout(READ_TIMEOUT);
            // out is set only once connected, so writes and isConnected() fail until then.
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            endLink(s, e instanceof SocketTimeoutException ? STATE_CONNECT_TIMEOUT : STATE_ERROR);
            return;
        }
        notifyState(STATE_CONNECTED);
        int end = STATE_CLOSED;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine returns null when the device closes its side, which ends with STATE_CLOSED.
            while ((line = in.readLine()) != null) {
                receive(line);
            }
        } catch (SocketTimeoutException e) {
            end = STATE_READ_TIMEOUT;
        } catch (IOException e) {
            end = STATE_ERROR;
        }
        endLink(s, end);
    }

    /**
     * Ends a link that this manager still holds; a link that close() dropped reports nothing.
     */
    private void endLink(Socket s, int state) {
        // The socket is always closed, but the state is reported only if it is still the current
        // one.
        closeQuietly(s);
        if (socket == s) {
            socket = null;
            out = null;
            // Callbacks of unanswered requests never get a reply once their entries are cleared
            // here.
            pending.clear();
            notifyState(state);
        }
    }

    private void receive(String line) {
        JSONObject json;
        try {
            json = new JSONObject(line);
        } catch (JSONException e) {
            // A line that is not valid JSON is dropped without any notice.
            return;
        }
        // A missing seq reads 0, which matches no pending entry, so the line is decoded as a
        // device message; a reply with seq 7 instead claims the entry sent with 7.
        Pending request = pending.remove(json.optInt("seq"));
        ConnectMessage message = request != null ? request.message : decode(json);
        // Parsing happens on the link thread before anything is posted, so callbacks only see a
        // filled message.
        message.read(json);
        // On the main thread the request's callback runs first, then every receiver, so receivers
        // see replies too.
        mainHandler.post(() -> {
            if (request != null) {
                request.callback.onDeviceRespond(message);
            }
            for (MessageReceiver receiver : receivers) {
                receiver.onMessage(message);
            }
        });
    }

    private static ConnectMessage decode(JSONObject json) {
        int type = json.optInt("type");
        switch (type) {
            case ConnectMessage.TYPE_PROJECTION:
                return new ProjectionCommand();
            case ConnectMessage.TYPE_FRAME_ACK:
                return new FrameAckCommand();
            case ConnectMessage.TYPE_DEVICE_INFO:
                return new DeviceInfoMessage();
            case ConnectMessage.TYPE_PARAM:
                return new GenericCommand(json.optString("action"), json.optString("method"));
            default:
                // Unknown types, and a missing type read as 0, become a plain DeviceResponse
                // carrying that type.
                return new DeviceResponse(type);
        }
    }

    public boolean isConnected() {
        // Read once into a local because another thread may null the field between the checks.
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed() && out != null;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void close() {
        Socket s = socket;
        // Clearing the fields before closing makes the link thread's endLink skip its report, so
        // only STATE_CLOSED is posted, and only when a socket existed.
        socket = null;
        out = null;
        pending.clear();
        if (s != null) {
            closeQuietly(s);
            notifyState(STATE_CLOSED);
        }
    }

    /**
     * Sends a message; the callback gets 1 or -1 for the write and then the device's reply.
     */
    public void send(ConnectMessage message, IntResponseCallback callback) {
        int n = seq.incrementAndGet();
        // The seq is set before encoding so the line carries it.
        message.setSeq(n);
        if (callback != null) {
            // Registered before the write is queued so even a very quick reply finds its entry.
            pending.put(n, new Pending(message, callback));
        }
        String line = message.encode();
        try {
            writer.execute(() -> reportSent(n, callback, write(line)));
        } catch (RejectedExecutionException e) {
            // Happens only after destroyInstance() shut the writer down.
            reportSent(n, callback, false);
        }
    }

    private boolean write(String line) {
        Writer w = out;
        if (w == null) {
            return false;
        }
        try {
            w.write(line);
            // The newline ends the message, matching readLine on the other side; flushing each
            // line sends it at once.
            w.write('\n');
            w.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void reportSent(int n, IntResponseCallback callback, boolean sent) {
        // A failed write drops the pending entry since no reply can follow it.
        if (!sent) {
            pending.remove(n);
        }
        if (callback != null) {
            // 1 means the line was flushed to the socket, not that the device received or answered
            // it.
            mainHandler.post(() -> callback.onResponse(sent ? 1 : -1));
        }
    }

    /**
     * Asks the device for access with this phone's id.
     */
    public void sendMessage(String deviceId, IntResponseCallback callback) {
        ConnectMessage message = new ConnectMessage(ConnectMessage.TYPE_ACCESS);
        try {
            message.getBody().put("did", deviceId);
        } catch (JSONException e) {
            // A put with a string key and value is not expected to throw, so the checked exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        send(message, callback);
    }

    public void sendMessage(DeviceInfoMessage message, IntResponseCallback callback) {
        send(message, callback);
    }

    public void sendNaviInfo(SimpleNaviInfo info, IntResponseCallback callback) {
        send(info, callback);
    }

    public void addMessageReceiver(MessageReceiver receiver) {
        receivers.add(receiver);
    }

    public void removeMessageReceiver(MessageReceiver receiver) {
        receivers.remove(receiver);
    }

    public void addConnectStateListener(ConnectStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeConnectStateListener(ConnectStateListener listener) {
        stateListeners.remove(listener);
    }

    private void notifyState(int state) {
        // Posting keeps states in the order they were reported and delivers them on the main
        // thread.
        mainHandler.post(() -> {
            for (ConnectStateListener listener : stateListeners) {
                listener.onStateChanged(state);
            }
        });
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
