package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for the union API server, on this machine: makes the link set of a target, keeps which
 * openIds authorised (its authorize page authorises one), and records stat events. Point
 * g.EnvHolder at start()'s address.
 */
public class UnionApiServer {

    private final Set<String> authorised = new HashSet<>();
    private final Map<String, String> shortLinks = new HashMap<>();
    private final List<Map<String, String>> stats = new ArrayList<>();
    private HttpServer server;
    private String base;

    /** Starts on a free loopback port and returns the address to give EnvHolder. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/cps/genUrl", ex -> answer(ex, genUrl(body(ex))));
        server.createContext("/auth/check", ex -> answer(ex, checkAuth(body(ex))));
        server.createContext("/authorize", this::authorize);
        server.createContext("/s/", this::redirect);
        server.createContext("/stat", this::stat);
        server.start();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The stat events received so far, each with its "event" name and parameters. */
    public synchronized List<Map<String, String>> stats() {
        return new ArrayList<>(stats);
    }

    private synchronized JsonObject genUrl(JsonObject req) {
        JsonObject refused = refuse(req);
        if (refused != null) {
            return refused;
        }
        String type = str(req, "targetType");
        String value = str(req, "targetValue");
        String pid = str(req, "pid");
        if (value.isEmpty()) {
            return result("10003", "targetValue is required", null);
        }
        String url;
        String mina;
        String deeplink;
        if ("GOODSID".equals(type)) {
            url = base + "/goods/" + enc(value) + ".html?pid=" + enc(pid);
            mina = "pages/goods/detail?goodsId=" + enc(value) + "&pid=" + enc(pid);
            deeplink = "vipshop://showGoodsDetail?goodsId=" + enc(value) + "&pid=" + enc(pid);
        } else if ("URL".equals(type)) {
            url = value + (value.contains("?") ? "&" : "?") + "pid=" + enc(pid);
            mina = "pages/web/web?url=" + enc(url);
            deeplink = "vipshop://openUrl?url=" + enc(url);
        } else {
            return result("10004", "unknown targetType " + type, null);
        }
        String code = Integer.toHexString(url.hashCode());
        shortLinks.put(code, url);
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("shortUrl", base + "/s/" + code);
        data.addProperty("deeplinkUrl", deeplink);
        data.addProperty("vipWxUrl", mina);
        return result("0", "success", data);
    }

    private synchronized JsonObject checkAuth(JsonObject req) {
        JsonObject refused = refuse(req);
        if (refused != null) {
            return refused;
        }
        String openId = str(req, "openId");
        JsonObject data = new JsonObject();
        data.addProperty("isAuthority", authorised.contains(openId) ? "1" : "0");
        data.addProperty("url", base + "/authorize?openId=" + enc(openId));
        return result("0", "success", data);
    }

    private void authorize(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String openId = query != null && query.startsWith("openId=")
                ? URLDecoder.decode(query.substring(7), StandardCharsets.UTF_8) : "";
        synchronized (this) {
            if (!openId.isEmpty()) {
                authorised.add(openId);
            }
        }
        send(ex, 200, openId.isEmpty() ? "openId is required" : "authorised", "text/html; charset=utf-8");
    }

    private void redirect(HttpExchange ex) throws IOException {
        String url;
        synchronized (this) {
            url = shortLinks.get(ex.getRequestURI().getPath().substring(3));
        }
        if (url == null) {
            send(ex, 404, "unknown link", "text/plain");
            return;
        }
        ex.getResponseHeaders().set("Location", url);
        send(ex, 302, "", "text/plain");
    }

    private void stat(HttpExchange ex) throws IOException {
        JsonObject req = body(ex);
        Map<String, String> event = new HashMap<>();
        req.entrySet().forEach(e -> event.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
        synchronized (this) {
            stats.add(event);
        }
        answer(ex, result("0", "success", null));
    }

    private static JsonObject refuse(JsonObject req) {
        if (str(req, "appKey").isEmpty()) {
            return result("10001", "appKey is required", null);
        }
        if (str(req, "pid").isEmpty()) {
            return result("10002", "pid is required", null);
        }
        return null;
    }

    private static JsonObject result(String code, String msg, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static void answer(HttpExchange ex, JsonObject out) throws IOException {
        send(ex, 200, new Gson().toJson(out), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
