// Replacement for the navigation slice's web services, which can't be had: a small working server
// on 127.0.0.1 that keeps voice packs, road event (UGC) reports with their pictures, map skins and
// car icons, the account's plates, parking lots and voice dialogues in memory and answers the
// service keys of util.http.HttpServiceConfig in the forms their parsers read. start() points the
// slice's setting "navisdk.service.url" at it.
package navserver;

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
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps voice packs, road reports with pictures, skins, car icons, plates, parking lots and
 * dialogue turns in memory on a loopback HTTP server. start() builds and starts it only once, but
 * sets the URL property on every call. handle() merges query and form or multipart fields, then
 * dispatches by path under the instance's lock, so the shared state changes one request at a time.
 * Each JSON reply carries errno with HTTP 200, even for unknown paths and malformed input; only
 * the car icon page uses HTML and a 404 status. A picture upload joins the latest report, so it
 * must follow its report.
 */
public final class NavServiceServer extends LocalServer {
    public static final String BASE_URL_PROPERTY = "navisdk.service.url";

    private static NavServiceServer running;

    /** Voice pack id -> its info ({"id", "name", "image", "need_download"}), with its downloads beside. */
    private final Map<String, JsonObject> voicePacks = new LinkedHashMap<>();
    private final Map<String, Integer> voiceDownloads = new HashMap<>();
    /** The reports in the order they came, each with "event_id", "time", "params" and "pictures". */
    private final List<Report> reports = new ArrayList<>();
    private final Map<Integer, JsonObject> skins = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> carIcons = new LinkedHashMap<>();
    private int usedSkin;
    private int usedCarIcon;
    /** Vehicle key ("cars", "motors", "trucks") -> the account's plates. */
    private final Map<String, JsonArray> plates = new LinkedHashMap<>();
    private final Map<String, ParkLot> parkLots = new LinkedHashMap<>();
    /** Page type -> the voice commands its recommendation panel offers. */
    private final Map<String, List<String>> panelCommands = new HashMap<>();
    /** Dialogue session -> its turns' descriptions. */
    private final Map<String, JsonArray> dialogues = new HashMap<>();
    private long nextEventId = 1_000_001L;

    /** A stored road event report. */
    private static final class Report {
        final String eventId;
        final long time;
        final Map<String, String> params;
        final Map<String, byte[]> pictures = new LinkedHashMap<>();

        Report(String eventId, long time, Map<String, String> params) {
            this.eventId = eventId;
            this.time = time;
            this.params = params;
        }
    }

    /** A parking lot at a Mercator point, with its spaces (id -> free). */
    private static final class ParkLot {
        final String uid;
        final String name;
        final double x;
        final double y;
        final Map<String, Boolean> spaces = new LinkedHashMap<>();

        ParkLot(String uid, String name, double x, double y) {
            this.uid = uid;
            this.name = name;
            this.x = x;
            this.y = y;
        }

        int free() {
            int free = 0;
            for (boolean f : spaces.values()) {
                free += f ? 1 : 0;
            }
            return free;
        }
    }

    private NavServiceServer() throws IOException {
        seed();
    }

    /** Starts the server on a free port of 127.0.0.1 (once) and points the slice at it. */
    public static synchronized NavServiceServer start() throws IOException {
        if (running == null) {
            running = new NavServiceServer();
            running.server.start();
        }
        System.setProperty(BASE_URL_PROPERTY, running.baseUrl());
        return running;
    }

    /** The reports stored so far, as "event_id: type name" lines with their pictures' names. */
    public synchronized List<String> reports() {
        List<String> out = new ArrayList<>();
        for (Report r : reports) {
            out.add(r.eventId + ": " + r.params.get("event_type") + " " + r.params.get("event_name") + " " + r.pictures.keySet());
        }
        return out;
    }

    private void seed() {
        voicePack("female_gentle", "温柔女声");
        voicePack("male_lively", "活力男声");

        skins.put(1, skin(1, "经典皮肤", 260, "14", 1));
        skins.put(2, skin(2, "星空皮肤", 261, "15", 0));
        carIcons.put(260, carIcon(260, "经典车标", 1));
        carIcons.put(261, carIcon(261, "星空车标", 0));
        usedSkin = 1;
        usedCarIcon = 260;

        JsonArray cars = new JsonArray();
        cars.add(plate("粤B12345", "car_default", 1));
        cars.add(plate("粤B6789D", "car_default", 0));
        plates.put("cars", cars);
        JsonArray motors = new JsonArray();
        motors.add(plate("粤B·A1230", "motor_default", 1));
        plates.put("motors", motors);
        plates.put("trucks", new JsonArray());

        ParkLot lot = new ParkLot("park-futian-1", "福中三路停车场", 12697300, 2560100);
        lot.spaces.put("B1-001", true);
        lot.spaces.put("B1-002", false);
        lot.spaces.put("B1-003", true);
        parkLots.put(lot.uid, lot);
        ParkLot far = new ParkLot("park-nanshan-1", "科技园停车场", 12685400, 2558300);
        far.spaces.put("B2-101", true);
        parkLots.put(far.uid, far);

        panelCommands.put("NaviPage", List.of("躲避拥堵", "查看全程", "附近的加油站", "回家"));
    }

    private void voicePack(String id, String name) {
        JsonObject pack = new JsonObject();
        pack.addProperty("id", id);
        pack.addProperty("name", name);
        pack.addProperty("image", baseUrl() + "voice/" + id + ".png");
        pack.addProperty("need_download", true);
        voicePacks.put(id, pack);
        voiceDownloads.put(id, 0);
    }

    private static JsonObject skin(int id, String title, int carIconId, String graphId, int isDefault) {
        JsonObject skin = new JsonObject();
        skin.addProperty("navi_skin_id", id);
        skin.addProperty("title", title);
        skin.addProperty("car_icon_id", carIconId);
        skin.addProperty("graph_id", graphId);
        skin.addProperty("is_default", isDefault);
        skin.addProperty("lock_type", 0);
        skin.addProperty("price", "0");
        return skin;
    }

    private JsonObject carIcon(int id, String title, int isDefault) {
        JsonObject icon = new JsonObject();
        icon.addProperty("id", id);
        icon.addProperty("title", title);
        icon.addProperty("type", 1);
        icon.addProperty("icon", baseUrl() + "caricon/" + id + ".png");
        icon.addProperty("used_color_id", "");
        icon.addProperty("is_default", isDefault);
        JsonObject extra = new JsonObject();
        extra.addProperty("support_lane_navi", 1);
        icon.add("extra", extra);
        return icon;
    }

    private static JsonObject plate(String number, String defaultKey, int isDefault) {
        JsonObject plate = new JsonObject();
        plate.addProperty("plate", number);
        plate.addProperty(defaultKey, isDefault);
        plate.addProperty("tag", 0);
        return plate;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new LinkedHashMap<>();
            readBody(exchange, params, files);
            synchronized (this) {
                answer(exchange, exchange.getRequestURI().getPath(), params, files);
            }
        } catch (RuntimeException e) {
            fail(exchange, 400, "bad request: " + e.getMessage());
        }
    }

    private void answer(HttpExchange ex, String path, Map<String, String> q, Map<String, byte[]> files) throws IOException {
        switch (path) {
            case "/voice/square":
                voiceList(ex);
                return;
            case "/voice/download":
                voiceDownload(ex, q.get("id"));
                return;
            case "/ugc/report":
                report(ex, q, files);
                return;
            case "/ugc/pic_upload":
                pictureUpload(ex, files);
                return;
            case "/ugc/reported_count": {
                JsonObject data = new JsonObject();
                data.addProperty("count", reports.size());
                ok(ex, data);
                return;
            }
            case "/ugc/chatlist":
                chatList(ex, q.get("event_id"));
                return;
            case "/plate/count":
                plateCount(ex, q);
                return;
            case "/virtualassets/navidigitalproperty/list":
                skinList(ex);
                return;
            case "/virtualassets/navidigitalproperty/getinfo":
                assetsInUse(ex);
                return;
            case "/virtualassets/caricon/seticon":
                setAsset(ex, q);
                return;
            case "/caricon/details":
                carIconPage(ex, q.get("car_id"));
                return;
            case "/asr/recommend_panel":
                recommendPanel(ex, q.get("pgtype"));
                return;
            case "/asr/request":
                dialogue(ex, q);
                return;
            case "/indoorpark/parking/api/navi/rpbyparkbid":
                parksNear(ex, q);
                return;
            case "/indoorpark/parking/api/navi/rpbyparkingspace":
                freeSpaces(ex, q);
                return;
            case "/park/lot_space":
                lotSpace(ex, q.get("park_lot_uid"));
                return;
            default:
                fail(ex, 404, "no such service: " + path);
        }
    }

    /** The packs, most downloaded first, as the string of a JSON array under data.top. */
    private void voiceList(HttpExchange ex) throws IOException {
        List<JsonObject> packs = new ArrayList<>(voicePacks.values());
        packs.sort((a, b) -> voiceDownloads.get(b.get("id").getAsString()) - voiceDownloads.get(a.get("id").getAsString()));
        JsonArray top = new JsonArray();
        packs.forEach(top::add);
        JsonObject data = new JsonObject();
        data.addProperty("top", top.toString());
        ok(ex, data);
    }

    private void voiceDownload(HttpExchange ex, String id) throws IOException {
        JsonObject pack = id == null ? null : voicePacks.get(id);
        if (pack == null) {
            fail(ex, 404, "unknown voice pack: " + id);
            return;
        }
        voiceDownloads.merge(id, 1, Integer::sum);
        ok(ex, pack);
    }

    /** Stores a report: a new event, or one more on the event it names; its screenshot comes with it. */
    private void report(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        Map<String, String> content = new LinkedHashMap<>(params);
        for (String key : new String[]{"with_location", "inquire", "report_mode"}) {
            content.remove(key);
        }
        if (content.isEmpty()) {
            fail(ex, 1, "empty report");
            return;
        }
        String eventId = content.get("event_id");
        if (eventId == null || eventId.isEmpty()) {
            eventId = Long.toString(nextEventId++);
        }
        Report report = new Report(eventId, System.currentTimeMillis() / 1000, content);
        report.pictures.putAll(files);
        reports.add(report);
        JsonObject data = new JsonObject();
        data.addProperty("id", reports.size());
        data.addProperty("event_id", eventId);
        ok(ex, data);
    }

    /** A picture completes the last report. */
    private void pictureUpload(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        if (files.isEmpty()) {
            fail(ex, 1, "no picture");
            return;
        }
        if (reports.isEmpty()) {
            fail(ex, 2, "no report to add the picture to");
            return;
        }
        Report last = reports.get(reports.size() - 1);
        last.pictures.putAll(files);
        JsonObject data = new JsonObject();
        data.addProperty("event_id", last.eventId);
        data.addProperty("pictures", last.pictures.size());
        ok(ex, data);
    }

    /** The event's reports as chat lines: each distinct message once, with how many said it. */
    private void chatList(HttpExchange ex, String eventId) throws IOException {
        Map<String, JsonObject> lines = new LinkedHashMap<>();
        for (Report r : reports) {
            if (!r.eventId.equals(eventId)) {
                continue;
            }
            String message = r.params.containsKey("message") ? r.params.get("message") : r.params.get("event_name");
            JsonObject line = lines.get(message);
            if (line == null) {
                line = new JsonObject();
                line.addProperty("portrait", "");
                line.addProperty("message", message);
                line.addProperty("cnt", 0);
                lines.put(message, line);
            }
            line.addProperty("timestamp", r.time);
            line.addProperty("cnt", line.get("cnt").getAsInt() + 1);
        }
        if (lines.isEmpty()) {
            fail(ex, 2, "no such event: " + eventId);
            return;
        }
        JsonArray chatlist = new JsonArray();
        lines.values().forEach(chatlist::add);
        JsonObject data = new JsonObject();
        data.add("chatlist", chatlist);
        ok(ex, data);
    }

    /** The plates of each vehicle, Base64 JSON; today's restriction by the plate's last digit. */
    private void plateCount(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!"get".equals(q.get("m"))) {
            fail(ex, 1, "unknown method: " + q.get("m"));
            return;
        }
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        JsonObject all = new JsonObject();
        for (Map.Entry<String, JsonArray> entry : plates.entrySet()) {
            JsonArray list = entry.getValue().deepCopy();
            for (JsonElement e : list) {
                String number = e.getAsJsonObject().get("plate").getAsString();
                e.getAsJsonObject().addProperty("is_limit", limited(number, day) ? 1 : 0);
            }
            all.add(entry.getKey(), list);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", 0);
        reply.addProperty("data", Base64.getEncoder().encodeToString(all.toString().getBytes(StandardCharsets.UTF_8)));
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Weekdays restrict two last digits each (Monday 1 and 6 … Friday 5 and 0); a letter never. */
    private static boolean limited(String plate, DayOfWeek day) {
        char last = plate.charAt(plate.length() - 1);
        if (!Character.isDigit(last) || day.getValue() > 5) {
            return false;
        }
        return (last - '0') % 5 == day.getValue() % 5;
    }

    private void skinList(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject skin : skins.values()) {
            JsonObject item = skin.deepCopy();
            item.addProperty("used", skin.get("navi_skin_id").getAsInt() == usedSkin ? 1 : 0);
            item.addProperty("car_icon_name", carIcons.get(skin.get("car_icon_id").getAsInt()).get("title").getAsString());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        ok(ex, data);
    }

    private JsonObject assetsInfo(boolean withSkin) {
        JsonObject data = new JsonObject();
        if (withSkin) {
            JsonObject skin = skins.get(usedSkin).deepCopy();
            skin.addProperty("used", 1);
            data.add("skin_info", skin);
        }
        data.add("car_icon_info", carIcons.get(usedCarIcon));
        return data;
    }

    private void assetsInUse(HttpExchange ex) throws IOException {
        ok(ex, assetsInfo(true));
    }

    /** Sets the car icon in use, or the skin of that car icon (with its icon). */
    private void setAsset(HttpExchange ex, Map<String, String> q) throws IOException {
        int carId = parseInt(q.get("car_id"));
        if ("lanenaviskin".equals(q.get("set_type"))) {
            for (JsonObject skin : skins.values()) {
                if (skin.get("car_icon_id").getAsInt() == carId) {
                    usedSkin = skin.get("navi_skin_id").getAsInt();
                    usedCarIcon = carId;
                    ok(ex, assetsInfo(true));
                    return;
                }
            }
            fail(ex, 1, "no skin of car icon " + q.get("car_id"));
        } else if ("caricon".equals(q.get("set_type")) && carIcons.containsKey(carId)) {
            usedCarIcon = carId;
            if (q.get("used_color_id") != null) {
                carIcons.get(carId).addProperty("used_color_id", q.get("used_color_id"));
            }
            ok(ex, assetsInfo(false));
        } else {
            fail(ex, 1, "unknown car icon " + q.get("car_id"));
        }
    }

    /** The car icon's page, as the settings open it: its title and whether it is in use. */
    private void carIconPage(HttpExchange ex, String carId) throws IOException {
        JsonObject icon = carIcons.get(parseInt(carId));
        if (icon == null) {
            send(ex, 404, "text/html;charset=UTF-8", "<html><body>unknown car icon</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><body><h1>" + icon.get("title").getAsString() + "</h1><p>"
                + (icon.get("id").getAsInt() == usedCarIcon ? "in use" : "not in use") + "</p></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void recommendPanel(HttpExchange ex, String pageType) throws IOException {
        List<String> commands = panelCommands.get(pageType);
        if (commands == null) {
            fail(ex, 1, "no panel for page " + pageType);
            return;
        }
        JsonArray list = new JsonArray();
        for (String command : commands) {
            JsonObject item = new JsonObject();
            item.addProperty("text", command);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pgtype", pageType);
        data.add("list", list);
        ok(ex, data);
    }

    /** Keeps a voice dialogue's turn; its description must be JSON. */
    private void dialogue(HttpExchange ex, Map<String, String> q) throws IOException {
        String session = q.get("sessionid");
        if (session == null || session.isEmpty() || q.get("desc") == null) {
            fail(ex, 1, "no session");
            return;
        }
        JsonArray turns = dialogues.computeIfAbsent(session, s -> new JsonArray());
        turns.add(JsonParser.parseString(q.get("desc")));
        JsonObject data = new JsonObject();
        data.addProperty("sessionid", session);
        data.addProperty("dialogue_id", q.get("dialogue_id"));
        data.addProperty("turns", turns.size());
        ok(ex, data);
    }

    /** The lots within req_distanc metres of the end point, nearest first. */
    private void parksNear(HttpExchange ex, Map<String, String> q) throws IOException {
        if (q.get("end_x") == null || q.get("end_y") == null) {
            fail(ex, 1, "no end point");
            return;
        }
        double x = Double.parseDouble(q.get("end_x"));
        double y = Double.parseDouble(q.get("end_y"));
        double range = q.get("req_distanc") == null ? 200 : Double.parseDouble(q.get("req_distanc"));
        List<JsonObject> near = new ArrayList<>();
        for (ParkLot lot : parkLots.values()) {
            double distance = Math.hypot(lot.x - x, lot.y - y);
            if (distance <= range) {
                JsonObject park = new JsonObject();
                park.addProperty("uid", lot.uid);
                park.addProperty("name", lot.name);
                park.addProperty("x", lot.x);
                park.addProperty("y", lot.y);
                park.addProperty("distance", Math.round(distance));
                park.addProperty("free", lot.free());
                near.add(park);
            }
        }
        near.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        JsonArray parks = new JsonArray();
        near.forEach(parks::add);
        JsonObject data = new JsonObject();
        data.add("parks", parks);
        ok(ex, data);
    }

    /** The free spaces of the lot the request names, with its stall state (parking_info). */
    private void freeSpaces(HttpExchange ex, Map<String, String> q) throws IOException {
        ParkLot lot = q.get("uid") == null ? null : parkLots.get(q.get("uid"));
        if (lot == null) {
            fail(ex, 1, "unknown parking lot: " + q.get("uid"));
            return;
        }
        JsonArray spaces = new JsonArray();
        for (Map.Entry<String, Boolean> space : lot.spaces.entrySet()) {
            if (space.getValue()) {
                JsonObject s = new JsonObject();
                s.addProperty("id", space.getKey());
                s.addProperty("floor", space.getKey().substring(0, space.getKey().indexOf('-')));
                spaces.add(s);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", lot.uid);
        data.add("spaces", spaces);
        // The lot's stall state: stall navigation where its spaces are mapped, and its free stalls.
        JsonObject info = new JsonObject();
        info.addProperty("support_smart_navi", lot.spaces.isEmpty() ? 0 : 1);
        info.addProperty("remain_stall", lot.free());
        data.add("parking_info", info);
        ok(ex, data);
    }

    private void lotSpace(HttpExchange ex, String uid) throws IOException {
        ParkLot lot = uid == null ? null : parkLots.get(uid);
        if (lot == null) {
            fail(ex, 1, "unknown parking lot: " + uid);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("park_lot_uid", lot.uid);
        data.addProperty("total", lot.spaces.size());
        data.addProperty("free", lot.free());
        ok(ex, data);
    }

    private static int parseInt(String value) {
        try {
            return value == null ? -1 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Adds a form body's fields to [params], and a multipart body's fields and files. */
    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        byte[] body = out.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(query(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        }
    }

    /** Splits a multipart body at its boundary: a part with a file name is a file (by its field's name), else a field. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int partStart = start + mark.length + 2;
            int next = indexOf(body, mark, partStart);
            if (next < 0) {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null && attribute(headers, "filename") != null) {
                files.put(name, content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void ok(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", 0);
        reply.addProperty("errmsg", "ok");
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An error answer: errno and its message, no data. */
    private static void fail(HttpExchange exchange, int errno, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", errno);
        reply.addProperty("errmsg", message);
        reply.addProperty("msg", message);
        send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
