// Stand-in for the SDK's API server at https://m.api.example (sign-in, real-name check, card
// payment, error reports). stubs/hosts points that name at this machine; it serves HTTPS on
// 127.0.0.1:443 with the key of the trust store the build makes, and answers from what it is sent:
// the sessions it issued, the ID numbers and cards it checks.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    private static final String BASE = "https://m.api.example/openapiv2/";
    private static ApiServer instance;

    /** Pages that answer 503, as when they are down. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final Set<String> usedCards = ConcurrentHashMap.newKeySet();

    public static synchronized ApiServer start() throws Exception {
        if (instance == null) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance(
                new File(System.getProperty("javax.net.ssl.trustStore")), password);
            KeyManagerFactory factory =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(factory.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ApiServer api = new ApiServer();
            server.createContext("/openapiv2/", api::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            instance = api;
        }
        return instance;
    }

    /** The params of the last request to the page, or null. */
    public Map<String, String> received(String page) {
        return received.get(page);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/openapiv2/".length());
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(),
            StandardCharsets.UTF_8)));
        received.put(page, params);
        String body;
        try {
            body = down.contains(page) ? null : answer(page, params, exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
            body != null && body.startsWith("{") ? "application/json" : "text/html; charset=utf-8");
        boolean moved = exchange.getResponseHeaders().containsKey("Location");
        exchange.sendResponseHeaders(body == null ? 503 : moved ? 302 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String answer(String page, Map<String, String> params, HttpExchange exchange)
        throws JSONException, IOException {
        JSONObject user = sessions.get(String.valueOf(params.get("state")));
        switch (page) {
            case "oauth.html":
                if (user != null) {
                    return reply(200, "已登录").put("uid", user.get("uid"))
                        .put("username", user.get("username")).put("state", params.get("state"))
                        .toString();
                }
                String device = "?device=" + URLEncoder.encode(params.get("device"), "UTF-8");
                return reply(params.containsKey("state") ? 608 : 607, "请登录")
                    .put("login_url", BASE + "login.html" + device)
                    .put("login_url_backup", BASE + "login-backup.html" + device).toString();
            case "login.html":
            case "login-backup.html":
                return login(params, exchange);
            case "label-index.html":
                if (user == null) {
                    return reply(608, "登录已失效，请重新登录").toString();
                }
                if (!"sdk_smrz_window".equals(params.get("key"))) {
                    return reply(404, "没有这组文字").toString();
                }
                return labels().toString();
            case "oauth-realname.html":
                if (user == null) {
                    return reply(608, "登录已失效，请重新登录").toString();
                }
                if (!validId(params.get("id_serial")) || params.get("real_name").trim().isEmpty()) {
                    return reply(400, "身份证号码与姓名不符").toString();
                }
                JSONObject idInfo = new JSONObject().put("idcard_state", 1)
                    .put("id_checked", true).put("id_checked_real", true)
                    .put("idcard_editable", false);
                user.put("id_info", idInfo);
                return reply(200, "认证成功").put("result", true).put("id_info", idInfo).toString();
            case "pay-card.html":
                return card(params.get("kastr"), params.get("kapwd")).toString();
            case "error-report.html":
                return reply(200, "已收到").toString();
            default:
                return null;
        }
    }

    /**
     * The login form; a name and password sent to it sign in, or sign up a new name, and go on to
     * oauth-finish.html with the user.
     */
    private String login(Map<String, String> params, HttpExchange exchange)
        throws JSONException, IOException {
        String name = params.get("username");
        String password = params.get("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()
            || !password.equals(passwords.computeIfAbsent(name, n -> password))) {
            return "<html><body>" + (name == null ? "" : "用户名或密码错误")
                + "<form method=\"post\"><input name=\"username\">"
                + "<input name=\"password\" type=\"password\"><button>登录</button></form>"
                + "</body></html>";
        }
        String state = UUID.randomUUID().toString();
        String uid = uids.computeIfAbsent(name, n -> String.valueOf(1000 + uids.size()));
        sessions.put(state, new JSONObject().put("uid", uid).put("username", name));
        exchange.getResponseHeaders().set("Location", BASE + "oauth-finish.html?uid=" + uid
            + "&username=" + URLEncoder.encode(name, "UTF-8") + "&state=" + state);
        return "";
    }

    /** A card is taken once: a serial that passes the Luhn check and a password of digits. */
    private JSONObject card(String serial, String password) throws JSONException {
        if (serial == null || !serial.matches("\\d{12,19}") || password == null
            || !password.matches("\\d{6,}")) {
            return reply(3, "卡号或密码错误");
        }
        int sum = 0;
        for (int i = 0; i < serial.length(); i++) {
            int digit = serial.charAt(serial.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 % 10 + digit * 2 / 10;
        }
        if (sum % 10 != 0) {
            return reply(3, "卡号或密码错误");
        }
        return usedCards.add(serial) ? reply(0, "充值卡已提交") : reply(3, "此卡已使用");
    }

    /** An ID number whose birth date, digits 7 to 14, is a past day. */
    private static boolean validId(String id) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return id.matches("\\d{17}[\\dX]") && format.parse(id.substring(6, 14)).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static JSONObject labels() throws JSONException {
        return reply(200, "").put("title", "实名认证")
            .put("law_content", "根据国家规定，游戏用户需使用有效身份证件进行实名认证。")
            .put("label_name", "姓名").put("label_idcard", "身份证")
            .put("input_name_placeholder", new JSONObject().put("add", "请输入真实姓名")
                .put("update", "请输入新的真实姓名"))
            .put("input_idcard_placeholder", new JSONObject().put("add", "请输入身份证号")
                .put("update", "请输入新的身份证号"))
            .put("demo_tips", new JSONObject().put("add", "填写示例")
                .put("demo_realname", "张三").put("demo_idcard", "11010519491231002X"))
            .put("btn_cancel", new JSONObject().put("name", "取消"))
            .put("btn_ok", new JSONObject().put("name", "提交认证"));
    }

    private static JSONObject reply(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], "UTF-8"),
                    parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return form;
    }
}
