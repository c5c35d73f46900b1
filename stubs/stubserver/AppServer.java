package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务端替身: the stand-in for the app's server (all its hosts are this one server). A plain Java program:
 * {@code java -Djyyh.words=<file> -cp target/classes:<gson.jar> stubserver.AppServer <port>} run from the project
 * root listens on 127.0.0.1 (port 0 = a free one), prints {@code PORT <n>} and exits when its stdin ends.
 * <p>
 * It answers every {@code /mobilev3/...} path the app calls (matched case-insensitively; the groups register theirs in
 * OrderApi, DocumentApi, VehicleApi and DriverApi), form-encoded or multipart, with JSON shaped as the app reads it.
 * Object storage: {@code PUT /jyyh-img/<key>} (the OSS SDK, path style; no signature check, but the security token must be one
 * that stsUpload handed out since the last reset) stores an object,
 * {@code GET /jyyh-img/<key>} or {@code GET /<key>} serves it back; {@code oss_*} fields are those URLs.
 * <p>
 * State ({@code GET /stub/state}, in memory, lost when the process ends):
 * <pre>
 * {"members": {"&lt;mid&gt;": {"&lt;kind&gt;": {"&lt;id&gt;": {"id": &lt;id&gt;, ...the fields the app sent...}}}},
 *  "objects": {"&lt;key&gt;": {"size": n, "type": "image/png"}},
 *  "last":    {"/mobilev3/member/editqualification": {...the last parameters sent to that (lower-cased) path...}},
 *  "nextId":  n}
 * </pre>
 * Kinds: user (real-name data of Login/PerfectInformation), owner, driving (驾驶本), vehicle (行驶本正本), vehicle_copy
 * (行驶本副本), qualification, transport (道路运输许可证), agreement, declaration, car_pic, company, sign (电子签名),
 * car (a submitted vehicle: ids; the records it names get its id as car_id), pay (支付密码), and by order id: load,
 * unload (pictures), price, order ({@code "upload": 0} closes the order's uploads). Record ids are numbers from one
 * counter; order records use the order id. {@code POST /stub/put} (mid, kind, json) seeds or replaces one record (its
 * "id", else a new one); {@code POST /stub/reset} forgets all records, objects and parameters.
 * <p>
 * Server data (vehicle types, plate colours, energy types, banks, regions by pid, contacts, notices, the template
 * behind common/fileLink) is read from stubs/stubserver/data.json. Recognition (member/checkCardWords,
 * Login/getIDCardInfo) reads the JSON file named by -Djyyh.words on every call:
 * {@code {"2": {...data of a driving licence...}, "4": {...vehicle licence...}, "7": {...qualification...},
 * "8": {...road transport permit...}, "idcard": {"true_name": "...", "card_id": "..."}}}; the keys are the
 * checkCardWords {@code type} sent, the values the {@code data} answered (CheckWordsBean's keys). No file, no entry or
 * a picture key that is no stored object: recognition fails.
 */
public final class AppServer {

    /** One handler of a path. */
    interface Api {
        JsonObject answer(Req r) throws Exception;
    }

    /** A request: its form (or multipart) fields and files. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> names = new HashMap<>();

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        String mid() {
            return get("mid");
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Api> ROUTES = new HashMap<>();
    static final Map<String, byte[]> BLOBS = new HashMap<>();
    /** Security tokens handed out by Oss/stsUpload since the last reset; a PUT needs one of them. */
    static final Set<String> TOKENS = new HashSet<>();
    static final Set<String> COMMON = Set.of("mid", "appVersion", "appType", "apiVersion", "version", "id", "car_id");
    static JsonObject state;
    static JsonObject data;
    /** This server's address as the request saw it, e.g. http://127.0.0.1:8090 */
    static String base;

    private AppServer() {
    }

    public static void main(String[] args) throws Exception {
        data = GSON.fromJson(new String(Files.readAllBytes(new File("stubs/stubserver/data.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        reset();
        registerCommon();
        OrderApi.register();
        DocumentApi.register();
        VehicleApi.register();
        DriverApi.register();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                args.length > 0 ? Integer.parseInt(args[0]) : 0), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        System.out.println("PORT " + server.getAddress().getPort());
        System.out.flush();
        while (System.in.read() != -1) {
            // 等待 stdin 结束
        }
        System.exit(0);
    }

    static void on(String path, Api api) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), api);
    }

    static void reset() {
        int next = state == null ? 1 : state.get("nextId").getAsInt();
        state = new JsonObject();
        state.add("members", new JsonObject());
        state.add("objects", new JsonObject());
        state.add("last", new JsonObject());
        state.addProperty("nextId", next);
        BLOBS.clear();
        TOKENS.clear();
    }

    // ------------------------------------------------ HTTP ------------------------------------------------

    static void handle(HttpExchange x) throws IOException {
        try {
            String host = x.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + x.getLocalAddress().getPort());
            String path = x.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT);
            byte[] body = x.getRequestBody().readAllBytes();
            if ("PUT".equals(x.getRequestMethod())) {
                putObject(x, path, body);
            } else if (lower.startsWith("/mobilev3/") || lower.startsWith("/stub/")) {
                Req r = parse(x, body);
                JsonObject answer;
                if (lower.startsWith("/stub/")) {
                    answer = stub(lower, r);
                } else {
                    JsonObject last = GSON.toJsonTree(r.p).getAsJsonObject();
                    r.names.forEach(last::addProperty);
                    state.getAsJsonObject("last").add(lower, last);
                    Api api = ROUTES.get(lower.substring("/mobilev3/".length()));
                    if (api == null) {
                        System.err.println("stubserver: 未知接口 " + path);
                        send(x, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = api.answer(r);
                }
                send(x, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                String key = lower.startsWith("/jyyh-img/") ? path.substring(10) : path.substring(1);
                byte[] bytes = BLOBS.get(key);
                if (bytes == null) {
                    send(x, 404, "text/plain", ("NoSuchKey " + key).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(x, 200, state.getAsJsonObject("objects").getAsJsonObject(key).get("type").getAsString(), bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    static Req parse(HttpExchange x, byte[] body) {
        Req r = new Req();
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(r, type, body);
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    static void form(Req r, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                r.p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** multipart/form-data: fields go to p, files to files (their file names to names). */
    static void multipart(Req r, String type, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (name != null && fileName != null) {
                r.files.put(name, value);
                r.names.put(name, fileName);
            } else if (name != null) {
                r.p.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String head, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------ 控制路径 ------------------------------------------------

    static JsonObject stub(String path, Req r) {
        if (path.equals("/stub/reset")) {
            reset();
        } else if (path.equals("/stub/put")) {
            JsonObject rec = GSON.fromJson(r.get("json"), JsonObject.class);
            if (!rec.has("id")) {
                rec.addProperty("id", newId());
            } else if (rec.get("id").getAsString().matches("\\d{1,9}")) {
                int id = rec.get("id").getAsInt();
                state.addProperty("nextId", Math.max(id + 1, state.get("nextId").getAsInt()));
            }
            records(r.mid(), r.get("kind")).add(rec.get("id").getAsString(), rec);
            return answer(0, "", rec);
        }
        return state;
    }

    // ------------------------------------------------ 对象存储 ------------------------------------------------

    static void putObject(HttpExchange x, String path, byte[] body) throws Exception {
        if (!path.startsWith("/jyyh-img/")) {
            send(x, 404, "application/xml", "<Error><Code>NoSuchBucket</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!TOKENS.contains(x.getRequestHeaders().getFirst("x-oss-security-token"))) {
            send(x, 403, "application/xml", "<Error><Code>InvalidSecurityToken</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = x.getRequestHeaders().getFirst("Content-Type");
        keep(path.substring(10), body, type != null ? type : "application/octet-stream");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
            md5.append(String.format("%02X", b));
        }
        x.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        x.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        send(x, 200, "application/xml", new byte[0]);
    }

    /** Stores an object under its key. */
    static void keep(String key, byte[] bytes, String type) {
        BLOBS.put(key, bytes);
        JsonObject o = new JsonObject();
        o.addProperty("size", bytes.length);
        o.addProperty("type", type);
        state.getAsJsonObject("objects").add(key, o);
    }

    /** The object-store URL of a stored key (a URL stays as it is). */
    static String url(String key) {
        return key.startsWith("http") ? key : base + "/jyyh-img/" + key;
    }

    static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".doc") ? "application/msword" : n.endsWith(".docx")
                ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "application/octet-stream";
    }

    /** Stores an uploaded file part under dir; answers res 1, domain and path (res 0 and msg without the part). */
    static JsonObject upload(Req r, String part, String dir) {
        byte[] bytes = r.files.get(part);
        if (bytes == null || bytes.length == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("res", 0);
            o.addProperty("msg", "请选择要上传的文件");
            return o;
        }
        String name = r.names.get(part);
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        String key = dir + "/" + (r.mid().isEmpty() ? "0" : r.mid()) + "_" + newId() + ext;
        keep(key, bytes, typeOf(name));
        JsonObject o = new JsonObject();
        o.addProperty("res", 1);
        o.addProperty("msg", "上传成功");
        o.addProperty("domain", base + "/");
        o.addProperty("path", key);
        return o;
    }

    // ------------------------------------------------ 通用接口 ------------------------------------------------

    static void registerCommon() {
        on("Oss/stsUpload", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
            d.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            d.addProperty("SecurityToken", UUID.randomUUID().toString() + UUID.randomUUID());
            TOKENS.add(d.get("SecurityToken").getAsString());
            d.addProperty("Expiration", ZonedDateTime.now().plusHours(1)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")));
            JsonObject o = answer(0, "", d);
            o.addProperty("endpoint", base);
            o.addProperty("path", "upload/" + (r.get("type").isEmpty() ? "0" : r.get("type")));
            return o;
        });
        on("img/upload", r -> upload(r, "userpic", "img/" + (r.get("type").isEmpty() ? "0" : r.get("type"))));
        on("img/uploadFile", r -> upload(r, "file", "file"));
        on("Img/uploadWaterImg", r -> upload(r, "img", "water"));
        on("common/fileLink", r -> {
            JsonObject t = data.getAsJsonObject("template");
            String key = "template/" + t.get("name").getAsString();
            keep(key, t.get("text").getAsString().getBytes(StandardCharsets.UTF_8), typeOf(key));
            JsonObject o = answer(0, "", null);
            o.addProperty("Url", url(key));
            return o;
        });
        on("Common/getAddress", r -> {
            JsonElement info = data.getAsJsonObject("regions").get(r.get("pid").isEmpty() ? "0" : r.get("pid"));
            JsonObject o = new JsonObject();
            boolean none = info == null || info.getAsJsonArray().size() == 0;
            o.addProperty("res", none ? 0 : 1);
            o.addProperty("msg", none ? "暂无下级地区" : "");
            o.add("info", none ? new JsonArray() : info);
            return o;
        });
        on("Member/getBankList", r -> answer(0, "", data.get("banks")));
        on("Member/getCarType", r -> answer(0, "", data.get("car_types")));
        on("Member/getLicensePlateColor", r -> answer(0, "", data.get("plate_colors")));
        on("Member/getVehicleEnergy", r -> answer(0, "", data.get("energy_types")));
    }

    /** The name of a region id from data.json, or "". */
    static String regionName(String id) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("regions").entrySet()) {
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return item.getAsJsonObject().get("kindname").getAsString();
                }
            }
        }
        return "";
    }

    /** The recognised words for this key from the -Djyyh.words file, or null. */
    static JsonObject words(String key) throws IOException {
        String name = System.getProperty("jyyh.words");
        if (name == null || !new File(name).isFile()) {
            return null;
        }
        JsonObject all = GSON.fromJson(new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.UTF_8),
                JsonObject.class);
        JsonElement w = all == null ? null : all.get(key);
        return w != null && w.isJsonObject() ? w.getAsJsonObject() : null;
    }

    // ------------------------------------------------ 记录 ------------------------------------------------

    static int newId() {
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return id;
    }

    static JsonObject child(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    /** The member's records of a kind, by id. */
    static JsonObject records(String mid, String kind) {
        return child(child(state.getAsJsonObject("members"), mid), kind);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The member's record of a kind whose field holds value, or null. */
    static JsonObject find(String mid, String kind, String field, String value) {
        for (Map.Entry<String, JsonElement> e : records(mid, kind).entrySet()) {
            if (!value.isEmpty() && value.equals(str(e.getValue().getAsJsonObject(), field))) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /** The member's only record of a kind (driving licence, qualification, user ...), or null. */
    static JsonObject single(String mid, String kind) {
        for (Map.Entry<String, JsonElement> e : records(mid, kind).entrySet()) {
            return e.getValue().getAsJsonObject();
        }
        return null;
    }

    /** The member's record of a kind under this id (an order id), made when missing. */
    static JsonObject byId(String mid, String kind, String id) {
        JsonObject all = records(mid, kind);
        if (!all.has(id)) {
            JsonObject rec = new JsonObject();
            rec.addProperty("id", id);
            all.add(id, rec);
        }
        return all.getAsJsonObject(id);
    }

    /** Puts the request's fields (not mid, id, car_id, version keys) into rec, or into a new record when rec is null. */
    static JsonObject save(Req r, String kind, JsonObject rec) {
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("id", newId());
            records(r.mid(), kind).add(str(rec, "id"), rec);
        }
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!COMMON.contains(e.getKey().trim())) {
                rec.addProperty(e.getKey().trim(), e.getValue());
            }
        }
        return rec;
    }

    /** A copy for the app: the oss_ URL of each stored picture key and the names of the data codes. */
    static JsonObject out(JsonObject rec) {
        JsonObject o = rec.deepCopy();
        for (String k : rec.keySet()) {
            if (!k.startsWith("oss_") && !k.startsWith("base64") && k.matches(".*(pic|picb|img|_url)")
                    && !str(rec, k).isEmpty()) {
                o.addProperty("oss_" + k, url(str(rec, k)));
            }
        }
        name(o, "car_type", "car_types");
        name(o, "license_plate_color", "plate_colors");
        name(o, "vehicle_energy", "energy_types");
        return o;
    }

    static void name(JsonObject o, String prefix, String list) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (!str(o, prefix + "_code").isEmpty() && str(item.getAsJsonObject(), prefix + "_code").equals(str(o, prefix + "_code"))) {
                o.addProperty(prefix + "_name", str(item.getAsJsonObject(), "name"));
            }
        }
    }

    static JsonObject answer(int code, String msg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (d != null) {
            o.add("data", d);
        }
        return o;
    }

    static JsonObject idOf(JsonObject rec) {
        JsonObject d = new JsonObject();
        d.add("id", rec.get("id"));
        return d;
    }

    /**
     * A loader: the record found by car_id, else by the id parameter idKey (or the member's only one when idKey is
     * null), as code 0 and data; code 1 and a msg when there is none.
     */
    static Api load(String kind, String idKey) {
        return r -> {
            JsonObject rec = locate(r, kind, idKey);
            if (rec == null) {
                return answer(1, idKey != null && r.get("car_id").isEmpty() && r.get(idKey).isEmpty() ? "缺少id" : "暂无记录", null);
            }
            return answer(0, "获取成功", out(rec));
        };
    }

    /**
     * A saver (add or edit): it updates the record found as load finds it, or makes one (an edit by car_id makes one
     * only for a submitted vehicle, an edit by id none). need names the picture field that must be sent. Answers code
     * 0, msg and data.id; code 1 and msg when refused.
     */
    static Api store(String kind, String idKey, boolean edit, String need, String needMsg) {
        return r -> {
            if (need != null && r.get(need).isEmpty()) {
                return answer(1, needMsg, null);
            }
            JsonObject rec = locate(r, kind, idKey);
            String car = r.get("car_id");
            if (rec == null && edit && idKey != null && (car.isEmpty() || find(r.mid(), "car", "id", car) == null)) {
                return answer(1, car.isEmpty() ? "记录不存在" : "车辆不存在", null);
            }
            rec = save(r, kind, rec);
            if (!car.isEmpty() && !rec.has("car_id")) {
                rec.add("car_id", find(r.mid(), "car", "id", car).get("id"));
            }
            return answer(0, "保存成功", idOf(rec));
        };
    }

    static JsonObject locate(Req r, String kind, String idKey) {
        if (idKey == null) {
            return single(r.mid(), kind);
        }
        if (!r.get("car_id").isEmpty()) {
            return find(r.mid(), kind, "car_id", r.get("car_id"));
        }
        return find(r.mid(), kind, "id", r.get(idKey));
    }
}
