package stubserver;

import com.evmeto.lib.http.JniMakeUrl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API servers (not available here): a small HTTP server on 127.0.0.1 that
 * serves every endpoint the app calls from its own data file (stubserver/api-data.json) and from
 * what earlier requests changed (sessions, follows, captchas, QR codes, SMS codes, reports,
 * uploads). Paths match case-insensitively; answers use the {error, msg, data} envelope the models
 * read. Sign-in is a plain stand-in: a test or person plays the phone through /stub/... pages.
 *
 * <pre>
 *   int port = ApiServer.start(0);          // tests: any free port
 *   ApiServer.route("/my/path", req -> ApiServer.ok(...));   // add an endpoint
 * </pre>
 */
public class ApiServer {

    /** Answers one request: a JsonElement (sent as JSON), a Raw, or a String (sent as HTML). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A response with its own status, type and bytes. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: query and form values (first value of each name), headers, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public byte[] body = new byte[0];
        String host;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** A query value, else a form value, else def. */
        public String param(String name, String def) {
            String v = query.get(name);
            if (v == null) v = form.get(name);
            return v == null ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** "http://host:port" as the client reached this server. */
        public String base() {
            return "http://" + host;
        }
    }

    private static final int API_VERSION = 9; // ApiConfig.apiVersion, the signer's request method
    private static final String AID = "androidxlv";

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static int port;
    private static JsonObject data;
    private static final SecureRandom random = new SecureRandom();

    /** Port of the chat (danmu) server listed by the room info and start config. */
    public static volatile int danmuPort;

    // State changed by requests.
    static final Map<String, Session> sessions = new ConcurrentHashMap<>(); // short token -> session
    static final Map<String, Set<String>> roomFollows = new ConcurrentHashMap<>(); // uid -> room ids
    static final Map<String, Set<String>> upFollows = new ConcurrentHashMap<>(); // uid -> up ids
    static final Map<String, String> captchas = new ConcurrentHashMap<>(); // token -> code
    static final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, QrCode> qrCodes = new ConcurrentHashMap<>();
    static final Map<String, String[]> smsCodes = new ConcurrentHashMap<>(); // phone -> {code, expiry ms}
    static final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<>());
    static final List<String> dots = Collections.synchronizedList(new ArrayList<>());
    static final List<String> loginTasks = Collections.synchronizedList(new ArrayList<>());
    private static int longTokenIds = 100;

    static final class Session {
        String uid;
        String longToken;
        String longTokenId;
        String bizType;
        long expireIn; // epoch seconds
    }

    static final class QrCode {
        String state = "waiting"; // waiting, scanned, confirmed, used
        long expiry; // epoch ms
        String uid;
    }

    // ─── start ──────────────────────────────────────────────────────────────────────────────

    /**
     * Starts the server on 127.0.0.1 (port 0 = any free port) once per process and returns its
     * port; later calls return the running server's port.
     */
    public static synchronized int start(int wantedPort) throws IOException {
        if (server != null) {
            return port;
        }
        data = loadData();
        if (danmuPort == 0) {
            danmuPort = Integer.getInteger("danmu.port", data.get("danmu_port").getAsInt());
        }
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        server.createContext("/", ApiServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Adds or replaces an endpoint; a path ending in "*" matches every path it starts. */
    public static void route(String path, Handler handler) {
        String key = path.toLowerCase(Locale.ROOT);
        if (key.endsWith("*")) {
            prefixRoutes.put(key.substring(0, key.length() - 1), handler);
        } else {
            routes.put(key, handler);
        }
    }

    /** The data file as loaded, for endpoints added by others. */
    public static JsonObject data() {
        return data;
    }

    /** Usage: ApiServer [port]; prints the setting that points the app at it. */
    public static void main(String[] args) throws Exception {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("API server on http://127.0.0.1:" + p + "  (run the app with -Dapi.host=http://127.0.0.1:" + p + ")");
        Thread.currentThread().join();
    }

    private static JsonObject loadData() throws IOException {
        String file = System.getProperty("api.data");
        try (InputStream in = file != null ? new FileInputStream(new File(file))
                : ApiServer.class.getResourceAsStream("/stubserver/api-data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ─── HTTP ───────────────────────────────────────────────────────────────────────────────

    private static void serve(HttpExchange ex) throws IOException {
        Object result;
        try {
            Request req = parse(ex);
            String path = req.path.toLowerCase(Locale.ROOT);
            Handler handler = routes.get(path);
            if (handler == null) {
                String best = null;
                for (String prefix : prefixRoutes.keySet()) {
                    if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
                }
                handler = best == null ? null : prefixRoutes.get(best);
            }
            if (handler == null) {
                result = new Raw(404, "application/json", err(404, "no such endpoint: " + req.path).toString().getBytes(StandardCharsets.UTF_8));
            } else if (!signatureOk(req)) {
                result = new Raw(403, "application/json", err(403, "signature mismatch").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                result = handler.handle(req);
            }
        } catch (Exception e) {
            result = new Raw(500, "application/json", err(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = result instanceof Raw ? (Raw) result
                : result instanceof String ? new Raw(200, "text/html; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8))
                : new Raw(200, "application/json; charset=utf-8", String.valueOf(result).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath());
        req.host = ex.getRequestHeaders().getFirst("Host");
        if (req.host == null) req.host = "127.0.0.1:" + port;
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        decodePairs(ex.getRequestURI().getRawQuery(), req.query);
        req.body = ex.getRequestBody().readAllBytes();
        String type = req.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodePairs(new String(req.body, StandardCharsets.UTF_8), req.form);
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type, req);
        }
        return req;
    }

    private static void decodePairs(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    /** Fields (parts without a file name) go to form, files to files. */
    private static void parseMultipart(String type, Request req) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.put(name.group(1), bytes);
            } else {
                req.form.putIfAbsent(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * A request signed in the auth header (aid androidxlv) must carry the signer's signature of
     * its path, its query (client_sys left out; aid, client_sys and time set) and its form.
     * Requests signed in the query, or not at all, pass.
     */
    static boolean signatureOk(Request req) {
        String auth = req.header("auth");
        if (auth == null || req.query.containsKey("auth") || !AID.equals(req.header("aid"))) return true;
        Map<String, String> q = new HashMap<>(req.query);
        q.remove("client_sys");
        q.put("aid", AID);
        q.put("client_sys", "android");
        q.put("time", String.valueOf(req.header("time")));
        String[] keys = q.keySet().toArray(new String[0]);
        String[] vals = new String[keys.length];
        for (int i = 0; i < keys.length; i++) vals[i] = q.get(keys[i]);
        String[] formKeys = null;
        String[] formVals = null;
        if (!req.form.isEmpty()) {
            formKeys = req.form.keySet().toArray(new String[0]);
            formVals = new String[formKeys.length];
            for (int i = 0; i < formKeys.length; i++) formVals[i] = req.form.get(formKeys[i]);
        }
        String path = req.path.startsWith("/") ? req.path.substring(1) : req.path;
        return auth.equals(JniMakeUrl.sign(path + "?", keys, vals, formKeys, formVals, API_VERSION, 1));
    }

    // ─── envelope and JSON helpers ──────────────────────────────────────────────────────────

    public static JsonObject ok(Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("msg", "");
        o.add("data", json(value));
        return o;
    }

    public static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /** An error whose message also stands in data, where the login screens read it. */
    static JsonObject errData(int code, String msg) {
        JsonObject o = err(code, msg);
        o.addProperty("data", msg);
        return o;
    }

    static JsonElement json(Object value) {
        if (value instanceof JsonElement) return (JsonElement) value;
        return new Gson().toJsonTree(value);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /** The items from offset, at most limit of them. */
    static <T> List<T> page(List<T> items, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = limit <= 0 ? items.size() : Math.min(items.size(), from + limit);
        return new ArrayList<>(items.subList(from, to));
    }

    /** Page number (1-based, below 1 counts as 1) of size limit. */
    static <T> List<T> pageNo(List<T> items, int page, int limit) {
        return page(items, (Math.max(page, 1) - 1) * Math.max(limit, 1), Math.max(limit, 1));
    }

    static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if (keep.test(o)) out.add(o);
        return out;
    }

    static boolean contains(String text, String kw) {
        return !kw.isEmpty() && text.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT));
    }

    // ─── data lookups ───────────────────────────────────────────────────────────────────────

    static JsonObject author(String upId) {
        for (JsonObject a : list("authors")) if (str(a, "up_id").equals(upId)) return a;
        return null;
    }

    static JsonObject authorByUid(String uid) {
        for (JsonObject a : list("authors")) if (str(a, "uid").equals(uid)) return a;
        return null;
    }

    static JsonObject roomData(String rid) {
        for (JsonObject r : list("rooms")) if (str(r, "room_id").equals(rid)) return r;
        return null;
    }

    static JsonObject videoData(String hashId) {
        for (JsonObject v : list("videos")) if (str(v, "hash_id").equals(hashId)) return v;
        return null;
    }

    /** {cate1, cate2} of a second-level category id. */
    static JsonObject[] cate(int cate2Id) {
        for (JsonObject c1 : list("categories")) {
            for (JsonElement e : c1.getAsJsonArray("cate2_list")) {
                if (num(e.getAsJsonObject(), "cate2_id") == cate2Id) return new JsonObject[]{c1, e.getAsJsonObject()};
            }
        }
        return new JsonObject[]{new JsonObject(), new JsonObject()};
    }

    static List<JsonObject> cate2s() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c1 : list("categories")) {
            for (JsonElement e : c1.getAsJsonArray("cate2_list")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String image(Request req, String name) {
        return req.base() + "/stub/img/" + name + ".png";
    }

    /** A room with every field the room models read. */
    static JsonObject room(Request req, JsonObject r) {
        JsonObject a = author(str(r, "up_id"));
        JsonObject[] c = cate(num(r, "cate2_id"));
        String rid = str(r, "room_id");
        JsonObject o = obj("room_id", num(r, "room_id"), "room_name", str(r, "room_name"),
                "nickname", str(a, "nickname"), "avatar", image(req, "avatar_" + str(a, "up_id")),
                "owner_avatar", image(req, "avatar_" + str(a, "up_id")), "owner_uid", num(a, "uid"),
                "up_id", str(a, "up_id"), "room_src", image(req, "room_" + rid),
                "vertical_src", image(req, "room_v_" + rid), "is_vertical", num(r, "is_vertical"),
                "cid1", num(c[0], "cate1_id"), "cate_id", num(c[0], "cate1_id"), "cate1_id", num(c[0], "cate1_id"),
                "cate1_name", str(c[0], "cate_name"), "cid2", num(r, "cate2_id"), "cate2_id", num(r, "cate2_id"),
                "cate2_name", str(c[1], "cate2_name"), "hn", num(r, "hot"), "hot", num(r, "hot"),
                "online_num", num(r, "hot"), "online", num(r, "hot"), "show_status", num(r, "show_status"),
                "status", num(r, "show_status"), "show_time", num(r, "show_time"), "jump_url", "", "nrt", "0");
        return o;
    }

    static boolean live(JsonObject r) {
        return num(r, "show_status") == 1;
    }

    static List<JsonObject> liveRoomsByHot() {
        List<JsonObject> rooms = filter(list("rooms"), ApiServer::live);
        rooms.sort(Comparator.comparingInt((JsonObject r) -> num(r, "hot")).reversed());
        return rooms;
    }

    /** A video with every field the video models read (snake case and search names). */
    static JsonObject video(Request req, JsonObject v) {
        JsonObject a = author(str(v, "up_id"));
        JsonObject[] c = cate(num(v, "cate2_id"));
        String hash = str(v, "hash_id");
        return obj("hash_id", hash, "hashid", hash, "point_id", hash, "vid", num(v, "vid"),
                "video_title", str(v, "title"), "title", str(v, "title"),
                "video_cover", image(req, "video_" + hash), "video_pic", image(req, "video_" + hash),
                "video_vertical_cover", image(req, "video_v_" + hash), "video_duration", num(v, "duration"),
                "view_num", num(v, "view_num"), "nickname", str(a, "nickname"), "up_id", str(a, "up_id"),
                "author_id", str(a, "up_id"), "uid", str(a, "uid"), "owner_avatar", image(req, "avatar_" + str(a, "up_id")),
                "cid1", num(c[0], "cate1_id"), "cid2", num(v, "cate2_id"), "cate1_name", str(c[0], "cate_name"),
                "cate2_name", str(c[1], "cate2_name"), "ctime", num(v, "ctime"), "utime", num(v, "ctime"),
                "create_time", num(v, "ctime"), "show_id", num(v, "show_id"), "is_replay", num(v, "is_replay"),
                "video_status", 0, "status", 0, "is_vertical", 0, "room_id", num(a, "room_id"),
                "follow_num", num(a, "follow_num"), "video_url", req.base() + "/show/" + hash);
    }

    static List<JsonObject> videos(Request req, List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : items) out.add(video(req, v));
        return out;
    }

    static List<JsonObject> rooms(Request req, List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : items) out.add(room(req, r));
        return out;
    }

    // ─── sessions ───────────────────────────────────────────────────────────────────────────

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    static String randomToken(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** A new session for uid; returns the SsoToken JSON the app stores. */
    static synchronized JsonObject login(String uid, String bizType) {
        Session s = new Session();
        s.uid = uid;
        s.longToken = randomToken(32);
        s.longTokenId = String.valueOf(++longTokenIds);
        s.bizType = bizType == null || bizType.isEmpty() ? "31" : bizType;
        return issueShortToken(s);
    }

    static JsonObject issueShortToken(Session s) {
        s.expireIn = nowSeconds() + data.get("short_token_seconds").getAsLong();
        String shortToken = randomToken(24);
        sessions.values().removeIf(old -> old.longToken.equals(s.longToken));
        sessions.put(shortToken, s);
        return obj("long_token", s.longToken, "short_token", obj("uid", s.uid, "short_token", shortToken,
                "biz_type", s.bizType, "long_token_id", s.longTokenId, "client_type", s.bizType,
                "expire_in", String.valueOf(s.expireIn)));
    }

    /** The uid a token (uid_bizType_shortToken_clientType_longTokenId) stands for, else null. */
    static String uidOf(String token) {
        if (token == null || token.isEmpty()) return null;
        String[] parts = token.split("_");
        Session s = parts.length > 2 ? sessions.get(parts[2]) : null;
        if (s == null || s.expireIn < nowSeconds() || !s.uid.equals(parts[0])) return null;
        return s.uid;
    }

    /** The request's user, or an error answer: 901 for a token that is stale, 1 for none. */
    static Object needUser(Request req, String token, java.util.function.Function<String, Object> then) throws Exception {
        String uid = uidOf(token);
        if (uid == null) {
            return token == null || token.isEmpty() ? err(1, "请先登录") : err(901, "token已过期");
        }
        return then.apply(uid);
    }

    static JsonObject user(String uid) {
        for (JsonObject u : list("users")) if (str(u, "uid").equals(uid)) return u;
        return null;
    }

    static Set<String> follows(Map<String, Set<String>> map, String uid) {
        return map.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** Followers of an author: the data's count plus the users following now. */
    static int followerCount(JsonObject author) {
        int n = num(author, "follow_num");
        for (Set<String> s : upFollows.values()) if (s.contains(str(author, "up_id"))) n++;
        return n;
    }

    // ─── endpoints ──────────────────────────────────────────────────────────────────────────

    private static void registerRoutes() {
        ApiEndpoints.register();
        StubEndpoints.register();
    }

    // ─── images ─────────────────────────────────────────────────────────────────────────────

    /** A w x h PNG of one colour taken from the name. */
    static byte[] solidPng(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The digits of code drawn as seven-segment figures, dark on light. */
    static byte[] captchaPng(String code) throws IOException {
        int cw = 20, w = 10 + cw * code.length(), h = 40;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, 0xF0F0E0);
        // segments a..g of each digit 0-9
        String[] segs = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        for (int i = 0; i < code.length(); i++) {
            int x0 = 8 + i * cw, y0 = 6;
            for (char s : segs[code.charAt(i) - '0'].toCharArray()) {
                int[] r = s == 'a' ? new int[]{0, 0, 12, 3} : s == 'b' ? new int[]{10, 0, 3, 14} : s == 'c' ? new int[]{10, 13, 3, 14}
                        : s == 'd' ? new int[]{0, 24, 12, 3} : s == 'e' ? new int[]{0, 13, 3, 14} : s == 'f' ? new int[]{0, 0, 3, 14}
                        : new int[]{0, 12, 12, 3};
                for (int x = x0 + r[0]; x < x0 + r[0] + r[2]; x++) for (int y = y0 + r[1]; y < y0 + r[1] + r[3]; y++) img.setRGB(x, y, 0x202060);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    static String decodeBase64(String text) {
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
