/*
 * Stand-in for the game's own server (not rebuilt here): a small HTTP server on 127.0.0.1 that
 * answers each api the project's code calls with what its callers read, computed from the request.
 * The manifests' Star_IP points at it (127.0.0.1:18721). Every request is printed on one line and
 * kept, so that the start and the tests can read what reached the server.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    public static final int PORT = 18721;

    /** Each request, as "METHOD /path k=v&k=v" (the values decoded). */
    private static final List<String> requests = new ArrayList<>();

    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", GameServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String form = body.size() > 0 ? body.toString(StandardCharsets.UTF_8) : query;
            Map<String, String> params = parse(form);
            String line = exchange.getRequestMethod() + " " + path + " " + params;
            synchronized (requests) {
                requests.add(line);
            }
            System.out.println("GameServer " + line);

            String answer = answer(path, params);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    /** Answers for the apis of one area each: an answer, or null where the path is not theirs. */
    interface Answers {
        String answer(String path, Map<String, String> params);
    }

    private static final Answers[] AREAS = {
            GameServer::core,
            GameServer::push,
    };

    static String answer(String path, Map<String, String> p) {
        for (Answers area : AREAS) {
            String answer = area.answer(path, p);
            if (answer != null) return answer;
        }
        return "{\"code\":-1,\"msg\":\"unknown path " + path + "\"}";
    }

    /** The core: orders, saved payments, the pay notifies and the sign report. */
    static String core(String path, Map<String, String> p) {
        if (path.endsWith("/Star.php")) {
            String api = p.getOrDefault("api", "");
            switch (api) {
                case "SDK.genOrder": {
                    // extra comes URL-encoded inside the form (StarSDK.GenOrder encodes it itself)
                    String extra = URLDecoder.decode(p.getOrDefault("extra", ""), StandardCharsets.UTF_8);
                    String sign = md5(p.get("AC_ID") + "&" + extra);
                    return "{\"code\":0,\"oid\":\"" + p.get("AC_ID") + "-" + sign.substring(0, 12)
                            + "\",\"sign\":\"" + sign + "\",\"ext\":\"" + sign + "\"}";
                }
                case "PayData.save":
                    return "{\"code\":0,\"payid\":\"" + p.get("payid") + "\"}";
                default:
                    return null;
            }
        }
        if (path.startsWith("/auth/sdk/")) {
            // /auth/sdk/<type>/<acid>/<method>/<version>: a channel's pay notify
            String[] parts = path.split("/");
            String method = parts.length > 5 ? parts[5] : "";
            return "{\"code\":0,\"msg\":\"" + method + " ok\",\"cporderid\":\"" + p.getOrDefault("cporderid", "") + "\"}";
        }
        if (path.endsWith("/ReportSign.php")) {
            return "{\"code\":0}";
        }
        return null;
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Notifications: the remote push schedule of the channel posted (RemoteNotificationHandleService):
     * its notification channel, one push at a time of day two hours from now (type 1: seconds after
     * local midnight), one an hour from now and one an hour ago (type 2: unix seconds). Both lists
     * go as JSON text inside the answer.
     */
    static String push(String path, Map<String, String> p) {
        if (!path.equals("/auth/push")) return null;
        String channel = p.getOrDefault("channelid", "");
        int type = 100 + Math.floorMod(channel.hashCode(), 900);
        long now = System.currentTimeMillis() / 1000;
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        for (int field : new int[]{java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND,
                java.util.Calendar.MILLISECOND}) midnight.set(field, 0);
        long[] times = {now - midnight.getTimeInMillis() / 1000 + 7200, now + 3600, now - 3600};
        String[] kinds = {"1", "2", "2"}, contents = {"daily reward", "boss is back", "too late"};
        StringBuilder push = new StringBuilder();
        for (int i = 0; i < times.length; i++) {
            push.append(i == 0 ? "[" : ",").append("{\"id\":\"").append(type * 10 + i + 1).append("\",\"ptype\":\"").append(type)
                    .append("\",\"content\":\"").append(channel).append(": ").append(contents[i]).append("\",\"time\":\"")
                    .append(times[i]).append("\",\"type\":\"").append(kinds[i]).append("\"}");
        }
        String types = "[{\"id\":" + type + ",\"name\":\"" + channel + " news\"}]";
        return "{\"code\":0,\"push_type\":\"" + types.replace("\"", "\\\"") + "\",\"push\":\""
                + push.append("]").toString().replace("\"", "\\\"") + "\"}";
    }
}
