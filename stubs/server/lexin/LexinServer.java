/*
 * Stand-in for the lexin school services, which are not to be had: one small HTTP server that
 * keeps its users, captchas, tickets, apps, app orders and uuids in memory, seeded from a JSON
 * data file, and answers the paths the app calls. A captcha, password or mail it "sends" is
 * printed to its log, since the SMS and mail gateways are not rebuilt.
 *
 * Run: LexinServer <port> <data.json>
 */
package lexin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class LexinServer {

    static class Child {
        String openId;
        String name;
    }

    public static class User {
        public String id, loginName, password, role, name, mobile, email, deviceToken;
        List<String> classes = new ArrayList<>();
        boolean schoolNotice;
        boolean cloudSchool;
        List<Child> children = new ArrayList<>();
    }

    static class Data {
        String publicKey;
        List<User> users = new ArrayList<>();
        JsonObject appList;
    }

    interface Route {
        Object answer(Matcher path, Map<String, String> params, HttpExchange exchange) throws Exception;
    }

    private static final String BASE = "/services/lexin";

    final Gson gson = new Gson();
    final Data data;
    /** Captchas by mobile, and the user id of each ticket-granting ticket. */
    public final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> tickets = new HashMap<>();
    /** The app order and the uuid of each user that has one. */
    final Map<String, JsonObject> appOrders = new HashMap<>();
    final Map<String, String> uuids = new HashMap<>();
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private final PublicKey publicKey;
    private HttpServer server;

    public LexinServer(Reader dataFile) throws Exception {
        data = gson.fromJson(dataFile, Data.class);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(data.publicKey)));
        route("GET", BASE + "/login/([^/]+)", this::login);
        route("GET", BASE + "/iflytek/user/([^/]+)/token", this::token);
        route("POST", BASE + "/user/update/mobile/captcha", (m, p, e) -> sendCaptcha(p.get("mobile")));
        route("POST", BASE + "/user/password/captcha", (m, p, e) -> {
            User u = user(p.get("userId"));
            return u == null || !u.mobile.equals(p.get("mobile")) ? fail("手机号与账号不符") : sendCaptcha(u.mobile);
        });
        route("POST", BASE + "/user/([^/]+)/update/password", (m, p, e) -> {
            User u = user(m.group(1));
            if (u == null || !u.password.equals(p.get("oldPwd"))) {
                return fail("原密码错误");
            }
            u.password = p.get("newPwd");
            return ok();
        });
        route("POST", BASE + "/user/([^/]+)/update/mobile", (m, p, e) -> {
            User u = user(m.group(1));
            if (u == null || !checkCaptcha(p.get("mobile"), p.get("captcha"))) {
                return fail("验证码错误");
            }
            u.mobile = p.get("mobile");
            return ok();
        });
        route("POST", BASE + "/user/password/mobile", (m, p, e) -> {
            User u = user(p.get("userId"));
            if (u == null || !u.mobile.equals(p.get("mobile")) || !checkCaptcha(u.mobile, p.get("captcha"))) {
                return fail("验证码错误");
            }
            log("SMS to " + u.mobile + ": your new password is " + resetPassword(u));
            return ok();
        });
        route("POST", BASE + "/user/password/email", (m, p, e) -> {
            User u = user(p.get("userId"));
            if (u == null || !u.email.equals(p.get("email"))) {
                return fail("邮箱与账号不符");
            }
            log("Mail to " + u.email + ": your new password is " + resetPassword(u));
            return ok();
        });
        route("POST", BASE + "/user/([^/]+)/update/email", (m, p, e) -> {
            User u = user(m.group(1));
            if (u == null) {
                return fail("用户不存在");
            }
            u.email = p.get("email");
            return ok();
        });
        route("POST", BASE + "/user/password", (m, p, e) -> {
            for (User u : data.users) {
                if (u.loginName.equals(p.get("account")) && (p.get("role") == null || u.role.equals(p.get("role")))) {
                    JsonObject o = ok();
                    o.addProperty("userId", u.id);
                    o.addProperty("mobile", u.mobile);
                    o.addProperty("email", u.email);
                    return o;
                }
            }
            return fail("用户不存在");
        });
        route("POST", BASE + "/logout/([^/]+)", (m, p, e) -> {
            User u = user(m.group(1));
            if (u == null) {
                return fail("用户不存在");
            }
            u.deviceToken = null;
            return ok();
        });
        route("GET", BASE + "/user/([^/]+)/apps", (m, p, e) -> {
            JsonObject o = data.appList.deepCopy();
            o.addProperty("token", "lx-" + m.group(1));
            o.add("appOrder", appOrders.getOrDefault(m.group(1), o.getAsJsonObject("appOrder")));
            return user(m.group(1)) == null ? fail("用户不存在") : o;
        });
        route("POST", BASE + "/user/([^/]+)/apps/order", (m, p, e) -> {
            JsonObject order = gson.fromJson(p.get("appOrder"), JsonObject.class);
            if (user(m.group(1)) == null || order == null) {
                return fail("排序无效");
            }
            appOrders.put(m.group(1), order);
            return ok();
        });
        route("GET", BASE + "/user/([^/]+)/uuid", (m, p, e) -> {
            if (user(m.group(1)) == null) {
                return fail("用户不存在");
            }
            JsonObject o = ok();
            o.add("data", gson.toJsonTree(Map.of("uuid", uuids.computeIfAbsent(m.group(1), k -> UUID.randomUUID().toString()))));
            return o;
        });
        // A service ticket for a known ticket-granting ticket; an unknown one is not found.
        route("POST", "/cas/v1/tickets/([^/]+)", (m, p, e) ->
                tickets.containsKey(m.group(1)) && p.get("service") != null ? "ST-" + UUID.randomUUID() : null);
    }

    void route(String method, String path, Route route) {
        routes.put(Pattern.compile(method + " " + path), route);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            Object answer = null;
            for (Map.Entry<Pattern, Route> r : routes.entrySet()) {
                Matcher m = r.getKey().matcher(key);
                if (m.matches()) {
                    answer = r.getValue().answer(m, params, exchange);
                    break;
                }
            }
            if (answer == null) {
                status = 404;
                body = "not found: " + key;
            } else {
                body = answer instanceof String ? (String) answer : gson.toJson(answer);
            }
            log(key + " " + params + " -> " + status + " " + body);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
            log(body);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object login(Matcher m, Map<String, String> p, HttpExchange e) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] sealed = Base64.getUrlDecoder().decode(m.group(1));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < sealed.length; i += 128) {
            plain.write(cipher.doFinal(sealed, i, Math.min(128, sealed.length - i)));
        }
        JsonObject auth = gson.fromJson(plain.toString("UTF-8"), JsonObject.class);
        for (User u : data.users) {
            if (u.loginName.equals(auth.get("username").getAsString()) && u.password.equals(auth.get("password").getAsString())) {
                u.deviceToken = p.get("deviceToken");
                String tgt = "TGT-" + UUID.randomUUID();
                // A ticket stays here until the server stops, and logout does not remove it,
                // unlike CAS, whose ticket-granting tickets expire and end on logout.
                tickets.put(tgt, u.id);
                JsonObject dto = new JsonObject();
                dto.addProperty("userId", u.id);
                dto.addProperty("name", u.name);
                dto.addProperty("role", u.role);
                dto.addProperty("tgt", "http://" + e.getRequestHeaders().getFirst("Host") + "/cas/v1/tickets/" + tgt);
                dto.addProperty("platformToken", "pt-" + u.id);
                dto.addProperty("haveClass", !u.classes.isEmpty());
                dto.addProperty("haveSchoolNotice", u.schoolNotice);
                dto.addProperty("cloudSchool", u.cloudSchool);
                return dto;
            }
        }
        return fail("账号或密码不正确");
    }

    private Object token(Matcher m, Map<String, String> p, HttpExchange e) {
        User u = user(m.group(1));
        JsonObject o = new JsonObject();
        if (u != null) {
            o.addProperty("access_Token", "at-" + u.id);
            o.addProperty("openId", "open-" + u.id);
            o.add("childOpenInfo", gson.toJsonTree(u.children));
        }
        return o;
    }

    public User user(String id) {
        for (User u : data.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject sendCaptcha(String mobile) {
        if (mobile == null) {
            return fail("手机号不能为空");
        }
        String captcha = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile, captcha);
        log("SMS to " + mobile + ": captcha " + captcha);
        return ok();
    }

    /**
     * A captcha is good once, for the mobile it was sent to.
     */
    private boolean checkCaptcha(String mobile, String captcha) {
        return captcha != null && captcha.equals(captchas.get(mobile)) && captchas.remove(mobile) != null;
    }

    private String resetPassword(User u) {
        u.password = String.format("%06d", random.nextInt(1000000));
        return u.password;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    static void log(String line) {
        System.out.println("[lexin] " + line);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        int port = new LexinServer(new FileReader(args[1], StandardCharsets.UTF_8)).start(Integer.parseInt(args[0]));
        log("listening on http://localhost:" + port + "/");
    }
}
