package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's server, which can't be had: every path the app calls (see
 * shared/gaps/endpoints.md), on port 1688 of 127.0.0.1, answered from stubs/server/seed.json
 * (read afresh at each start, relative to the working directory) and the requests that came
 * since. Form-encoded POSTs and query strings in, the app's JSON out:
 * {"result":1,"msg":"...","data":...}, lists as {"Total":N,"Rows":[...]}; other result codes
 * and a msg on refusal, -1 where a call needs a signed-in user and has none. Pages shown in a
 * WebView answer HTML; pictures are stored uploads or, for the seed's paths, generated squares.
 * There is no SMS gateway: a verification code is printed and kept for {@link #lastCode}.
 * The host names in the code reach it through stubs/hosts (-Djdk.net.hosts.file).
 */
public class StubServer {

    public static final int PORT = 1688;
    static final String SEED = "stubs/server/seed.json";
    static final String COOKIE = "SSID";

    // 正在运行的那个的 stop（放在 JVM 全局：Robolectric 的不同沙箱各有一份本类的静态字段）
    private static final String RUNNING = "stubserver.running";
    // 每个手机号最后"发送"的验证码（同样放在 JVM 全局）
    @SuppressWarnings("unchecked")
    private static final Map<String, String> SENT_CODES = (Map<String, String>) System.getProperties()
            .computeIfAbsent("stubserver.codes", k -> new ConcurrentHashMap<String, String>());
    private static final SecureRandom RANDOM = new SecureRandom();

    final Store db;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Blob> files = new HashMap<>();
    private final Runnable stopper = this::stop;
    private HttpServer http;

    interface Route {
        Object answer(Req r) throws Exception;
    }

    record Html(String text) {
    }

    record Blob(String type, byte[] data) {
    }

    /** 一个客户端会话（cookie）：登录用户和验证码 */
    static class Session {
        String id, userId, code, codePhone, verifiedPhone;
    }

    /** 一次请求：路径、参数、上传文件、会话和当前用户 */
    static class Req {
        String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Blob> uploads = new HashMap<>();
        Session session;
        JsonObject user;
        boolean newCookie;

        String get(String key) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String key, int def) {
            return get(key) == null ? def : (int) n(key);
        }

        double n(String key) {
            try {
                return Double.parseDouble(p.get(key));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        String uid() {
            return user == null ? null : Store.s(user, "userId");
        }
    }

    private StubServer() throws IOException {
        db = new Store(SEED);
        InformPaths.register(this);
        AccountPaths.register(this);
        TradePaths.register(this);
        PersonalPaths.register(this);
    }

    /** Stops a running stand-in, loads the seed afresh and listens on 127.0.0.1:1688. */
    public static synchronized StubServer start() {
        if (System.getProperties().get(RUNNING) instanceof Runnable stopper) {
            stopper.run();
        }
        try {
            StubServer s = new StubServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 50);
            s.http.createContext("/", s::exchange);
            s.http.start();
            SENT_CODES.clear();
            System.getProperties().put(RUNNING, s.stopper);
            System.out.println("[stubserver] listening on 127.0.0.1:" + PORT);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server can't start", e);
        }
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        System.getProperties().remove(RUNNING, stopper);
    }

    /** The last code "sent" to this phone number, or null. */
    public static String lastCode(String phone) {
        return SENT_CODES.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    /** 需要登录的接口：没有用户时回 -1 */
    static Route user(Route route) {
        return r -> r.user == null ? fail(-1, "用户未登录") : route.answer(r);
    }

    static JsonObject ok(String msg, Object data) {
        return Store.obj("result", 1, "msg", msg, "data", data);
    }

    static JsonObject ok(Object data) {
        return ok("成功", data);
    }

    static JsonObject fail(int code, String msg) {
        return Store.obj("result", code, "msg", msg);
    }

    /** PageRows of one page, by pageNum and pageSize (20 when not sent) */
    static JsonObject page(List<JsonObject> rows, Req r) {
        int size = Math.max(1, r.i("pageSize", 20));
        int from = Math.max(0, (r.i("pageNum", 1) - 1) * size);
        return rows(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())), rows.size());
    }

    static JsonObject rows(List<JsonObject> rows, int total) {
        return Store.obj("Total", total, "Rows", rows);
    }

    static JsonObject rows(List<JsonObject> rows) {
        return rows(rows, rows.size());
    }

    static Html html(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }

    static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 生成并"发送"验证码：记在会话里（连同它为之而发的号码），打印出来 */
    JsonObject sendCode(Req r, String key, String to, String msg) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.session.code = code;
        r.session.codePhone = key;
        SENT_CODES.put(to, code);
        System.out.println("[stubserver] SMS to " + to + ": code " + code);
        return ok(msg, null);
    }

    /** 登录：令牌、会话和 cookie */
    JsonObject signIn(Req r, JsonObject u, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Store.s(u, "userId"));
        r.session.userId = Store.s(u, "userId");
        r.newCookie = true;
        return ok(msg, Store.obj("token", token, "userModel", db.profile(u)));
    }

    private void exchange(HttpExchange ex) {
        try (ex) {
            Req r = read(ex);
            Object out;
            synchronized (this) {
                session(ex, r);
                out = dispatch(r);
            }
            if (r.newCookie) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.session.id + "; Path=/");
            }
            write(ex, out);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                write(ex, fail(500, "系统异常"));
            } catch (IOException ignored) {
                // 连接已断
            }
        }
    }

    private Object dispatch(Req r) throws Exception {
        Route route = routes.get(r.path);
        if (route != null) {
            return route.answer(r);
        }
        if (r.path.matches("(?i).+\\.(png|jpe?g|gif)")) {
            Blob file = files.get(r.path);
            if (file != null) {
                return file;
            }
            if (db.images.contains(r.path)) {
                return new Blob("image/png", picture(r.path));
            }
        }
        return null;
    }

    /** 令牌头或会话 cookie 找出用户；没有会话就开一个 */
    private void session(HttpExchange ex, Req r) {
        Matcher m = Pattern.compile(COOKIE + "=(\\w+)").matcher(String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of())));
        String sid = m.find() && sessions.containsKey(m.group(1)) ? m.group(1) : null;
        if (sid == null) {
            Session s = new Session();
            s.id = UUID.randomUUID().toString().replace("-", "");
            sessions.put(s.id, s);
            sid = s.id;
            r.newCookie = true;
        }
        r.session = sessions.get(sid);
        String token = ex.getRequestHeaders().getFirst("token");
        String userId = token != null && tokens.containsKey(token) ? tokens.get(token) : r.session.userId;
        r.user = userId == null ? null : db.userById(userId);
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** multipart/form-data：文字字段进参数，文件进 uploads */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                String type = head.replaceAll("(?s).*Content-Type: *([^\\r\\n]+).*", "$1").trim();
                type = type.matches("[\\w.+-]+/[\\w.+-]+") ? type : "image/jpeg";
                r.uploads.put(name, new Blob(type, data));
            } else {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    /** JSON（应用解析时要 charset），HTML 页面，或文件；没有的路径回 404 */
    private static void write(HttpExchange ex, Object out) throws IOException {
        byte[] bytes = out instanceof Html h ? h.text().getBytes(StandardCharsets.UTF_8) : out instanceof Blob b ? b.data()
                : Store.GSON.toJson(out == null ? fail(404, "无此接口") : (JsonElement) out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof Html ? "text/html;charset=UTF-8"
                : out instanceof Blob b ? b.type() : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** 种子里的图片路径：一块纯色方图 */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
