// Stand-in for the purchase (billing) server that the purchase SDK talks to at AppInfo.getBaseUrl().
// It is an in-process HTTP server on 127.0.0.1 that answers the SDK's six calls in the shapes the
// SDK parses ({"ret":200,"result":...}): the product list from its own catalogue, a visitor id made
// from the device token, checkVipStatus always "not VIP", unified_order always refused (no payment
// can be made here), login and bind as plain answers computed from their input. Start it with
// start(port) (0 picks a free port); it then points the app at itself by setting the system
// property purchase.base_url, which InitManager's AppInfo reads.
package standin.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * One HttpServer is kept in a static field. start and stop are synchronized, and a second start
 * returns the running server's address whatever port it is given, while stop also clears
 * purchase.base_url. handle reads the whole body as UTF-8 and routes by exact method and path. An
 * unknown route gets a plain-text 404, but every routed call, refusals included, is sent as HTTP
 * 200 with its outcome in ret and msg. Form bodies and the visitor query are split on & and =,
 * then URL-decoded; a key without = maps to "", and a repeated key keeps its last value. Ids are
 * the first 8 bytes of SHA-256 as 16 hex characters: visitor hashes pkg|tk, and login hashes the
 * code, then names the user after the id's last 4 hex characters. wechatItems needs a JSON body
 * with a non-empty pkg, else it answers ret 400.
 */
public final class BillingServer {

    public static final String BASE_URL_PROPERTY = "purchase.base_url";

    private static HttpServer sServer;

    private BillingServer() {
    }

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port), or returns the running one's
     * address. Sets purchase.base_url to that address and returns it.
     */
    public static synchronized String start(int port) throws IOException {
        if (sServer == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", BillingServer::handle);
            server.start();
            sServer = server;
        }
        String baseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort();
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            System.clearProperty(BASE_URL_PROPERTY);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = readBody(exchange.getRequestBody());
        JsonObject answer;
        if ("POST".equals(method) && "/pay/wechat_items/v2".equals(path)) {
            answer = wechatItems(body);
        } else if ("GET".equals(method) && "/user/visitor".equals(path)) {
            answer = visitor(parseForm(exchange.getRequestURI().getRawQuery()));
        } else if ("POST".equals(method) && "/user/checkVipStatus".equals(path)) {
            answer = checkVipStatus(parseForm(body));
        } else if ("POST".equals(method) && "/pay/unified_order".equals(path)) {
            answer = error(403, "支付服务不可用");
        } else if ("POST".equals(method) && "/user/login".equals(path)) {
            answer = login(parseForm(body));
        } else if ("POST".equals(method) && "/user/bind".equals(path)) {
            answer = bind(parseForm(body));
        } else {
            byte[] notFound = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, notFound.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(notFound);
            }
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The catalogue; extraConfig travels as a JSON string, as the SDK expects.
     */
    private static JsonObject wechatItems(String body) {
        String pkg = "";
        try {
            JsonObject params = JsonParser.parseString(body).getAsJsonObject();
            if (params.has("pkg")) {
                pkg = params.get("pkg").getAsString();
            }
        } catch (RuntimeException e) {
            return error(400, "bad request");
        }
        if (pkg.isEmpty()) {
            return error(400, "pkg missing");
        }
        JsonArray result = new JsonArray();
        result.add(sku(301, pkg, "1个月", 2800, 1, "MONTH", 0,
                "{\"description\":{\"text\":\"仅需￥0.9/天\",\"strickout\":\"原价38元\"}}"));
        result.add(sku(302, pkg, "12个月", 6800, 1, "YEAR", 1,
                "{\"description\":{\"text\":\"仅需￥5.7/月\",\"strickout\":\"原价98元\"}}"));
        result.add(sku(303, pkg, "永久", 9800, 1, "FOREVER", 2,
                "{\"selected\":true,\"description\":{\"text\":\"一次购买 永久使用\",\"strickout\":\"原价168元\",\"singleText\":\"开通永久会员，全部功能无限制使用\"},\"button\":{\"text\":\"开通永久会员\"}}"));
        result.add(sku(304, pkg, "永久会员", 7800, 1, "FOREVER", 3,
                "{\"stayDialog\":true,\"description\":{\"text\":\"永久VIP\",\"strickout\":\"原价168元\"},\"button\":{\"text\":\"领券开通\"},\"coupon\":2000,\"countDown\":7200000}"));
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 200);
        answer.add("result", result);
        answer.addProperty("serverTime", System.currentTimeMillis());
        return answer;
    }

    private static JsonObject sku(int id, String pkg, String body, int totalFee, int duration, String unit, int sort, String extraConfig) {
        JsonObject sku = new JsonObject();
        sku.addProperty("id", id);
        sku.addProperty("pkg", pkg);
        sku.addProperty("body", body);
        sku.addProperty("totalFee", totalFee);
        sku.addProperty("duration", duration);
        sku.addProperty("durationUnit", unit);
        sku.add("tags", new JsonArray());
        sku.addProperty("sort", sort);
        sku.addProperty("extraConfig", extraConfig);
        return sku;
    }

    /**
     * The same device token always gets the same visitor id.
     */
    private static JsonObject visitor(Map<String, String> params) {
        String token = params.getOrDefault("tk", "");
        if (token.isEmpty()) {
            return error(400, "tk missing");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 200);
        answer.addProperty("result", "visitor_" + hash(params.getOrDefault("pkg", "") + "|" + token));
        return answer;
    }

    private static JsonObject checkVipStatus(Map<String, String> params) {
        String openId = params.getOrDefault("openId", "");
        if (openId.isEmpty()) {
            return error(400, "openId missing");
        }
        JsonObject info = new JsonObject();
        info.addProperty("openId", openId);
        info.addProperty("isVip", false);
        info.addProperty("vipFinishAt", 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 200);
        answer.add("result", info);
        return answer;
    }

    private static JsonObject login(Map<String, String> params) {
        String code = params.getOrDefault("code", "");
        if (code.isEmpty()) {
            return error(400, "code missing");
        }
        String openId = "wx_" + hash(code);
        JsonObject user = new JsonObject();
        user.addProperty("nickname", "微信用户" + openId.substring(openId.length() - 4));
        user.addProperty("openId", openId);
        user.addProperty("headImgUrl", "");
        user.addProperty("isVip", false);
        user.addProperty("vipFinishAt", 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 200);
        answer.add("result", user);
        return answer;
    }

    private static JsonObject bind(Map<String, String> params) {
        if (params.getOrDefault("openId", "").isEmpty() || params.getOrDefault("wxOpenId", "").isEmpty()) {
            return error(400, "openId missing");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 200);
        return answer;
    }

    private static JsonObject error(int ret, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                builder.append(String.format("%02x", digest[i] & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
