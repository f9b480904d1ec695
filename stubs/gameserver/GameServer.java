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
            GameServer::ads,
            GameServer::core,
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

    private static int adOrders;

    /**
     * Rewarded ads: GenAd_URL makes an order for a player's ad, {"id":"AD<n>-<sign>"}, the sign
     * made from uid, unit and extra (no player, no order); the TopOn reward notify
     * /auth/sdk/plugins/<acid>/Topon_RewardAd/v1 accepts an order whose sign matches the
     * trans_id's uid and the unit and extra it names.
     */
    static String ads(String path, Map<String, String> p) {
        if (path.endsWith("/GenAd.php")) {
            String uid = p.getOrDefault("uid", "");
            if (uid.isEmpty() || uid.equals("null")) return "{\"code\":-1,\"msg\":\"no player\"}";
            synchronized (GameServer.class) {
                adOrders++;
                return "{\"code\":0,\"id\":\"AD" + adOrders + "-" + adSign(uid, p.get("ad_unitId"), p.get("ad_extra")) + "\"}";
            }
        }
        if (path.startsWith("/auth/sdk/plugins/") && path.endsWith("/Topon_RewardAd/v1")) {
            String order = p.getOrDefault("cporderid", "");
            String uid = p.getOrDefault("trans_id", "").split(":")[0];
            boolean ok = order.endsWith("-" + adSign(uid, p.get("ad_unit"), p.get("ad_extra")));
            return "{\"code\":" + (ok ? 0 : -1) + ",\"cporderid\":\"" + order + "\",\"trans_id\":\"" + p.getOrDefault("trans_id", "") + "\"}";
        }
        return null;
    }

    private static String adSign(String uid, String unit, String extra) {
        return md5(uid + "&" + unit + "&" + extra).substring(0, 10);
    }
}
