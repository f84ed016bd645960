package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in for the app's web API. Every request is a POST whose form holds one field with a JSON
 * string; it is routed on the part of the path after "/restserver/index.php/api/" (a trailing "/"
 * ignored) and always answered with HTTP 200 and a JSON object carrying "status" (1 or 0), "message"
 * and "msg". State lives in memory per instance; the catalogue comes from catalog.json. What the real
 * server would send by SMS, mail or push is printed on the console.
 */
public class StubServer {

    public static final String API_PATH = "/restserver/index.php/api/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The parsed catalog.json. */
    public final JsonObject catalog;

    /** Gift vouchers by upper-case code: the catalogue's and those issued for paid gift cards. */
    public final Map<String, JsonObject> vouchers = new LinkedHashMap<>();

    /** Appointments by id, kept by BookingApi; a test reads one's status and the OTP sent for it here. */
    public final Map<String, JsonObject> appointments = new LinkedHashMap<>();

    // Accounts, kept here because every part of the server looks users up.
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, JsonArray> notifications = new HashMap<>();

    /** The content pages' routes, with the enquiries and feedback they stored. */
    public final ContentRoutes content;

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws Exception {
        catalog = loadCatalog();
        for (JsonElement v : catalog.getAsJsonArray("vouchers")) {
            JsonObject voucher = v.getAsJsonObject().deepCopy();
            voucher.addProperty("used", false);
            vouchers.put(str(voucher, "voucher_code").toUpperCase(), voucher);
        }
        // Each group of endpoints registers its routes and keeps its own state.
        new AccountRoutes(this);
        content = new ContentRoutes(this);
        new GiftCardRoutes(this);
        new AddressRoutes(this);
        new BookingApi(this).register();
        new ShopApi(this).register();

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + port() + API_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stand-in server running at " + server.apiBase());
    }

    /** Adds (or replaces) the endpoint for a path such as "User_login/login". */
    public void route(String path, Route r) {
        routes.put(path, r);
    }

    // ---- state ----

    /** The stored user (no password in it), or null. */
    public synchronized JsonObject user(String userId) {
        return users.get(userId);
    }

    /** The devices reported for the user (Fcm_token_update), each with user_id, device_id, fcm_id and platform. */
    public synchronized List<JsonObject> devicesOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : devices.values()) {
            if (str(d, "user_id").equals(userId)) {
                list.add(d.deepCopy());
            }
        }
        return list;
    }

    synchronized JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (str(u, "email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    /** Records a notification for the user's list and prints the push the user's devices would get. */
    public synchronized void pushNotification(String userId, String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("type", title);
        n.addProperty("date", now("yyyy-MM-dd HH:mm"));
        n.addProperty("message", message);
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(n);
        if (notifications.containsKey(userId)) {
            newestFirst.addAll(notifications.get(userId));
        }
        notifications.put(userId, newestFirst);

        int count = 0;
        for (JsonObject d : devices.values()) {
            if (str(d, "user_id").equals(userId)) {
                count++;
            }
        }
        console("[PUSH] to user " + userId + " (" + count + " device(s)): " + title + ": " + message);
    }

    // ---- helpers ----

    public static JsonObject ok(String message) {
        return answer(1, message);
    }

    public static JsonObject fail(String message) {
        return answer(0, message);
    }

    private static JsonObject answer(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return o;
    }

    /** The value of a key as text; "" when it is missing, null or not a plain value. */
    public static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** The first of the keys whose value is blank, or null when all are filled in. */
    public static String missing(JsonObject body, String... keys) {
        for (String key : keys) {
            if (str(body, key).trim().isEmpty()) {
                return key;
            }
        }
        return null;
    }

    /** The answer for a blank field found by missing(). */
    public static JsonObject failMissing(String key) {
        return fail("Please fill in the " + key.replaceAll("1$", "").replace('_', ' ') + ".");
    }

    public static boolean isEmail(String s) {
        return s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Prints what would go out by SMS, mail or push, e.g. "[MAIL] To: ...". */
    public static void console(String line) {
        System.out.println(line);
        System.out.flush();
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) {
        JsonObject answer;
        try {
            String raw = readBody(ex.getRequestBody());
            String uri = ex.getRequestURI().getPath();
            int at = uri.indexOf(API_PATH);
            String path = at < 0 ? uri : uri.substring(at + API_PATH.length());
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            answer = dispatch(path, raw);
        } catch (Exception e) {
            answer = fail("Server error: " + e);
        }
        if (!answer.has("message")) {
            answer.addProperty("message", "");
        }
        answer.addProperty("msg", str(answer, "message"));
        console("   -> " + str(answer, "status") + " " + str(answer, "message"));
        try {
            byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject dispatch(String path, String raw) {
        JsonObject body;
        try {
            body = parseBody(raw);
        } catch (Exception e) {
            console("[REQ] " + path + " " + raw);
            return fail("Bad request: the form field is not a JSON object.");
        }
        console("[REQ] " + path + " " + body);
        Route r = routes.get(path);
        if (r == null) {
            return fail("Unknown API path: " + path);
        }
        try {
            return r.handle(body);
        } catch (Exception e) {
            e.printStackTrace();
            return fail("Server error: " + e.getMessage());
        }
    }

    /** The JSON object in the form's field; the body itself when it is JSON; {} when empty. */
    static JsonObject parseBody(String raw) throws Exception {
        String text = raw.trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (!text.startsWith("{")) {
            String value = null;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String v = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8").trim();
                if (v.startsWith("{")) {
                    value = v;
                    break;
                }
            }
            if (value == null) {
                throw new IllegalArgumentException("no JSON field");
            }
            text = value;
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** catalog.json from the "hausco.catalog" property, stubs/server/ under the working folder, or the class path. */
    private static JsonObject loadCatalog() throws Exception {
        String text;
        File file = new File(System.getProperty("hausco.catalog", "stubs/server/catalog.json"));
        if (file.isFile()) {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } else {
            InputStream in = StubServer.class.getResourceAsStream("/catalog.json");
            if (in == null) {
                throw new IllegalStateException("catalog.json not found (run from the project folder or set -Dhausco.catalog)");
            }
            text = readBody(in);
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
