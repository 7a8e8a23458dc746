// Replacement for the app's HTTP API server, which can't be had: a small working server on
// 127.0.0.1 that keeps devices, their status, alarms, fences, trips, messages, share tips, service
// expiry, feature models and firmware in memory and answers the calls of service.ApiService.
// start() points the app's setting "elecyc.api.url" at it. Payment answers unpaid, and no device
// has paid service: each one's service is expired until a test renews it (renew).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import localserver.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ApiServer extends LocalServer {
    public static final String BASE_URL_PROPERTY = "elecyc.api.url";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static ApiServer running;

    /** did -> device (the list entry), with "status", "scu", "expireDate", "online" kept beside. */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** identification code -> device that device/add brings into the account. */
    private final Map<String, JsonObject> unboundDevices = new HashMap<>();
    private final Map<String, JsonObject> fences = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> tracks = new HashMap<>();
    private final Map<String, JsonArray> messages = new HashMap<>();
    private final Map<String, JsonObject> models = new HashMap<>();
    private final byte[] firmware = "firmware image 1.0.2\n".getBytes(StandardCharsets.UTF_8);
    private JsonObject shareTip;
    /** The operator's info: its banner images. */
    private final JsonObject operatorInfo = new JsonObject();
    private int nextFenceId = 1;

    private ApiServer() throws IOException {
        seed();
    }

    /**
     * Starts the server on a free port of 127.0.0.1 (once) and points the app at it.
     */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer();
            running.server.start();
        }
        System.setProperty(BASE_URL_PROPERTY, running.baseUrl());
        return running;
    }

    /** A car (1) or key (2) shared with the user, waiting to be accepted. */
    public synchronized void shareWithUser(String rid, int shareType) {
        shareTip = new JsonObject();
        shareTip.addProperty("rid", rid);
        shareTip.addProperty("shareType", shareType);
    }

    /**
     * Pays the device's service for the given days from today, as the renewal page would; with 0
     * its service has run out again.
     */
    public synchronized void renew(String did, int days) {
        devices.get(did).addProperty("expireDate", LocalDate.now().plusDays(days).toString());
    }

    private void seed() {
        JsonObject device = device("RH0000000001", "我的电动车", 1, "A1:B2:C3:D4:E5:F6", "RH", 1);
        devices.put("RH0000000001", device);
        JsonObject status = device.getAsJsonObject("status");
        status.addProperty("lat", 22.543096);
        status.addProperty("lng", 114.057865);
        status.addProperty("address", "深圳市福田区福中三路");
        status.addProperty("region", "广东省深圳市");

        unboundDevices.put("ZY2024000002", device("JL0000000002", "", 1, "A1:B2:C3:D4:E5:F7", "JL", 2));

        JsonObject fence = new JsonObject();
        fence.addProperty("did", "RH0000000001");
        fence.addProperty("fenceName", "家");
        fence.addProperty("lat", 22.543096);
        fence.addProperty("lng", 114.057865);
        fence.addProperty("radius", 500);
        fence.addProperty("address", "深圳市福田区福中三路");
        addFence(fence);

        JsonObject track = new JsonObject();
        track.addProperty("distance", "3.2");
        track.addProperty("beginTime", "2026-12-01 08:00:00");
        track.addProperty("endTime", "2026-12-01 08:21:35");
        track.addProperty("beginAddress", "深圳市福田区福中三路");
        track.addProperty("endAddress", "深圳市南山区科技园");
        JsonArray points = new JsonArray();
        for (int i = 0; i <= 10; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("lat", 22.543096 - i * 0.0006);
            p.addProperty("lng", 114.057865 - i * 0.0025);
            points.add(p);
        }
        JsonObject detail = new JsonObject();
        detail.add("track", track);
        detail.add("points", points);
        tracks.put(1, detail);

        JsonArray list = new JsonArray();
        list.add(message(1, 1, "车辆已设防", "2026-12-01 07:59:00"));
        messages.put("RH0000000001", list);

        JsonObject model = new JsonObject();
        model.addProperty("model", "RH_1.0.3");
        model.addProperty("features", "[\"CanNavi\",\"OpenSeat\",\"CustomizedAudio\"]");
        model.addProperty("payload", "{\"DisabledFeatures\":[]}");
        models.put("RH_1.0.3", model);

        JsonArray images = new JsonArray();
        images.add("https://h5.vendor.example/banner/1.png");
        operatorInfo.add("images", images);
    }

    private static JsonObject device(String did, String name, int type, String mac, String bluetoothType, int modelCode) {
        JsonObject device = new JsonObject();
        device.addProperty("did", did);
        device.addProperty("deviceName", name);
        device.addProperty("deviceType", type);
        device.addProperty("mac", mac);
        device.addProperty("bluetoothType", bluetoothType);
        device.addProperty("modelCode", modelCode);
        JsonObject status = new JsonObject();
        status.addProperty("deviceName", name);
        status.addProperty("csq", 27);
        status.addProperty("lock", 1);
        status.addProperty("acc", 0);
        status.addProperty("vol", "48.2");
        status.addProperty("distance", 0);
        status.addProperty("gpsTime", now());
        device.add("status", status);
        JsonObject scu = new JsonObject();
        for (String flag : new String[]{"bf", "mf", "zf", "hf"}) {
            scu.addProperty(flag, "0");
        }
        device.add("scu", scu);
        device.addProperty("expireDate", LocalDate.now().toString());
        device.addProperty("online", true);
        return device;
    }

    private static JsonObject message(int mid, int type, String content, String time) {
        JsonObject m = new JsonObject();
        m.addProperty("mid", mid);
        m.addProperty("msgType", type);
        m.addProperty("msgContent", content);
        m.addProperty("msgTime", time);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }

    private String addFence(JsonObject fence) {
        String fid = String.valueOf(nextFenceId++);
        fence.addProperty("fid", fid);
        fences.put(fid, fence);
        return fid;
    }

    /** The list entry of a device: its fields without the server's bookkeeping. */
    private static JsonObject entry(JsonObject device) {
        JsonObject entry = device.deepCopy();
        for (String key : new String[]{"status", "scu", "expireDate", "online"}) {
            entry.remove(key);
        }
        return entry;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            JsonObject body = body(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/device/firmware")) {
                send(exchange, 200, "application/octet-stream", firmware);
                return;
            }
            synchronized (this) {
                answer(exchange, path, q, body);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "请求无效: " + e.getMessage(), null);
        }
    }

    private void answer(HttpExchange ex, String path, Map<String, String> q, JsonObject body) throws IOException {
        String did = q.containsKey("did") ? q.get("did") : body.has("did") ? body.get("did").getAsString() : null;
        JsonObject device = did == null ? null : devices.get(did);
        switch (path) {
            case "/device/list": {
                JsonArray list = new JsonArray();
                for (JsonObject d : devices.values()) {
                    list.add(entry(d));
                }
                ok(ex, list);
                return;
            }
            case "/device/add": {
                JsonObject added = unboundDevices.remove(q.get("code"));
                if (added == null) {
                    reply(ex, 404, "设备识别码无效", null);
                    return;
                }
                if (q.get("name") != null && !q.get("name").isEmpty()) {
                    added.addProperty("deviceName", q.get("name"));
                    added.getAsJsonObject("status").addProperty("deviceName", q.get("name"));
                }
                devices.put(added.get("did").getAsString(), added);
                ok(ex, null);
                return;
            }
            case "/share/tip":
                ok(ex, shareTip);
                return;
            case "/operator/info":
                ok(ex, operatorInfo);
                return;
            case "/device/model":
                ok(ex, models.get(q.get("model")));
                return;
            case "/track/detail": {
                JsonObject track = tracks.get(Integer.valueOf(q.get("id")));
                if (track == null) {
                    reply(ex, 404, "轨迹不存在", null);
                } else {
                    ok(ex, track);
                }
                return;
            }
            case "/firmware/upgrade": {
                JsonObject info = new JsonObject();
                info.addProperty("firmVerCode", "1.0.2");
                info.addProperty("firmDownloadUrl", baseUrl() + "device/firmware?did=" + (did == null ? "" : did));
                info.addProperty("sha256", sha256(firmware));
                ok(ex, info);
                return;
            }
            case "/feedback":
            case "/audio/save":
                ok(ex, null);
                return;
            case "/order/create":
                reply(ex, 402, "支付不可用", null);
                return;
            default:
                break;
        }
        if (device == null) {
            reply(ex, 404, "设备不存在", null);
            return;
        }
        JsonObject status = device.getAsJsonObject("status");
        long remainDay = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(device.get("expireDate").getAsString()));
        switch (path) {
            case "/device/status":
                status.addProperty("expired", remainDay > 0 ? 0 : 1);
                ok(ex, status);
                return;
            case "/device/detail":
                ok(ex, entry(device));
                return;
            case "/device/scu":
                ok(ex, device.get("scu"));
                return;
            case "/device/expire": {
                JsonObject info = new JsonObject();
                info.addProperty("did", did);
                info.addProperty("curUserIsMaster", true);
                info.addProperty("remainDay", remainDay);
                ok(ex, info);
                return;
            }
            case "/message/last": {
                JsonArray list = messages.get(did);
                ok(ex, list == null || list.size() == 0 ? null : list.get(list.size() - 1));
                return;
            }
            case "/device/bind":
                device.addProperty("mac", body.get("mac").getAsString());
                ok(ex, null);
                return;
            case "/device/update":
                // The app sends the pairing code it gave the controller: it becomes the device's
                // Bluetooth password, handed out with the device list from then on.
                device.addProperty("bluetoothPwd", q.get("name"));
                ok(ex, null);
                return;
            case "/device/delete":
                devices.remove(did);
                ok(ex, null);
                return;
            case "/device/reset":
                status.addProperty("lock", 1);
                status.addProperty("acc", 0);
                ok(ex, null);
                return;
            case "/device/settings":
                ok(ex, null);
                return;
            case "/fence/add": {
                body.remove("fid");
                addFence(body);
                ok(ex, null);
                return;
            }
            case "/fence/update":
            case "/fence/detail": {
                String fid = q.containsKey("fid") ? q.get("fid") : body.get("fid").getAsString();
                JsonObject fence = fences.get(fid);
                if (fence == null || !did.equals(fence.get("did").getAsString())) {
                    reply(ex, 404, "围栏不存在", null);
                } else if (path.equals("/fence/detail")) {
                    ok(ex, fence);
                } else {
                    fences.put(fid, body);
                    ok(ex, null);
                }
                return;
            }
            default:
                break;
        }
        // The rest command the vehicle: it must be on line.
        if (!device.get("online").getAsBoolean()) {
            reply(ex, 503, "设备离线", null);
            return;
        }
        switch (path) {
            case "/device/online":
            case "/device/findCar":
            case "/device/openSeat":
                ok(ex, null);
                return;
            case "/device/fortify":
            case "/device/unfortify":
                status.addProperty("lock", path.equals("/device/fortify") ? 1 : 0);
                ok(ex, null);
                return;
            case "/device/powerOn":
            case "/device/powerOff":
                status.addProperty("acc", path.equals("/device/powerOn") ? 1 : 0);
                ok(ex, null);
                return;
            default:
                reply(ex, 404, "无此接口: " + path, null);
        }
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        String text = out.toString(StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static void ok(HttpExchange exchange, JsonElement data) throws IOException {
        reply(exchange, 200, "成功", data);
    }

    private static void reply(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
