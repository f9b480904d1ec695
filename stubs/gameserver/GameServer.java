/*
 * Stand-in for the game's own server (not rebuilt here): a small HTTP server on 127.0.0.1 that
 * answers each api the project's code calls with what its callers read, computed from the request.
 * The manifests' Star_IP points at it (127.0.0.1:18721). It takes HTTPS and plain HTTP on that port
 * (told apart by the first byte), with a certificate for 127.0.0.1 made by the JDK's keytool when it
 * starts, which this process's HTTPS connections trust as a device trusts the real server's. Every
 * request is printed on one line and kept, so that the start and the tests can read what reached the
 * server; those that came over plain HTTP are also kept apart.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class GameServer {

    public static final int PORT = 18721;

    /** Each request, as "METHOD /path k=v&k=v" (the values decoded). */
    private static final List<String> requests = new ArrayList<>();

    /** The requests that came over plain HTTP. */
    private static final List<String> plain = new ArrayList<>();

    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        SSLContext tls = tls();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", GameServer::handle);
        https.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        ServerSocket front = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    new Thread(() -> pass(client, https.getAddress().getPort(), server.getAddress().getPort())).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }, "GameServer");
        accept.setDaemon(true);
        accept.start();
    }

    /** A key and certificate for 127.0.0.1 (keytool), served and trusted by this process's HTTPS. */
    private static SSLContext tls() throws Exception {
        File store = File.createTempFile("gameserver", ".p12");
        store.delete();
        char[] pass = "gameserver".toCharArray();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "gameserver",
                "-alias", "gameserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        store.delete();
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, pass);
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return tls;
    }

    /** Hands one connection to the HTTPS or the plain server, by its first byte (a TLS handshake is 0x16). */
    private static void pass(Socket client, int httpsPort, int plainPort) {
        try (Socket c = client; PushbackInputStream in = new PushbackInputStream(c.getInputStream())) {
            int first = in.read();
            if (first < 0) return;
            in.unread(first);
            try (Socket to = new Socket("127.0.0.1", first == 0x16 ? httpsPort : plainPort)) {
                Thread up = new Thread(() -> {
                    try {
                        in.transferTo(to.getOutputStream());
                        to.shutdownOutput();
                    } catch (Exception ignored) {
                    }
                });
                up.start();
                to.getInputStream().transferTo(c.getOutputStream());
                up.join();
            }
        } catch (Exception ignored) {
        }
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
                if (!(exchange instanceof HttpsExchange)) plain.add(line);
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
            GameServer::tencent,
            GameServer::ads,
            GameServer::google,
            GameServer::hive,
            GameServer::one,
            GameServer::huawei,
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
                case "PayData.save": {
                    // keeps the order; its payid is the one posted, or one made from the order
                    String payid = p.getOrDefault("payid", "");
                    java.util.regex.Matcher order = java.util.regex.Pattern.compile("\"cporderid\":\"([^\"]+)\"").matcher(p.getOrDefault("data", ""));
                    if (payid.isEmpty() || payid.equals("null")) {
                        if (!order.find()) return "{\"code\":-1,\"msg\":\"no cporderid\"}";
                        payid = "P" + md5(p.get("acid") + "&" + order.group(1)).substring(0, 12);
                    }
                    return "{\"code\":0,\"payid\":\"" + payid + "\"}";
                }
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

    public static List<String> plain() {
        synchronized (requests) {
            return new ArrayList<>(plain);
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

    /**
     * The google channel (Google Play and ONE store): the PayGoogle notify credits a purchase to a
     * player. It needs the player (openid) and a store purchase (Base64 JSON with a productId, and
     * its signature); it echoes the token, which the app consumes.
     */
    static String google(String path, Map<String, String> p) {
        if (!path.startsWith("/auth/sdk/google/") || !path.contains("/PayGoogle/")) return null;
        String productId = "";
        try {
            String json = new String(java.util.Base64.getDecoder().decode(p.getOrDefault("purchaseData", "")), StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"productId\":\"([^\"]+)\"").matcher(json);
            if (m.find()) productId = m.group(1);
        } catch (IllegalArgumentException e) {
            productId = "";
        }
        if (p.getOrDefault("openid", "").isEmpty()) return "{\"code\":-1,\"msg\":\"no player\"}";
        if (productId.isEmpty() || p.getOrDefault("signature", "").isEmpty()) return "{\"code\":-1,\"msg\":\"not a purchase\"}";
        return "{\"code\":0,\"msg\":\"" + productId + " credited to " + p.get("openid") + "\",\"token\":\"" + p.getOrDefault("token", "") + "\"}";
    }

    /**
     * hive: the user info of a conflicting player (UserInfo_URL; code 0 with the role on that
     * server, 1 where no server is named) and the pay notify PayHive, which checks the store's
     * receipt (signed by its MD5) against the order and answers the market pid to finish.
     */
    static String hive(String path, Map<String, String> p) {
        if (path.equals("/auth/hive/userinfo.php")) {
            String openid = p.getOrDefault("openid", "");
            String zoneid = p.getOrDefault("zoneid", "");
            if (!md5(openid + p.get("channelid") + zoneid + p.get("time") + "xl173").equals(p.get("sign"))) {
                return "{\"code\":-2,\"msg\":\"bad sign\"}";
            }
            if (zoneid.isEmpty()) return "{\"code\":1,\"msg\":\"no server\"}";
            String name = "Player" + openid.substring(Math.max(0, openid.length() - 4));
            return "{\"code\":0,\"name\":\"" + name + "\",\"lv\":" + (openid.hashCode() & 63) + "}";
        }
        if (path.matches("/auth/sdk/hive/[^/]+/PayHive/v1")) {
            String receipt = p.getOrDefault("receipt", "");
            String[] parts = receipt.split(":");
            if (!md5(receipt).equals(p.get("bypassinfo")) || parts.length < 3 || !parts[2].equals(p.get("cporderid"))) {
                return "{\"code\":-1,\"msg\":\"receipt not valid for order " + p.get("cporderid") + "\"}";
            }
            return "{\"code\":0,\"token\":\"" + parts[1] + "\",\"cporderid\":\"" + parts[2] + "\"}";
        }
        return null;
    }

    /** one: the orders OneSDK's server notified as paid. */
    private static final java.util.Set<String> onePaid = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * one: OneSDK's pay notify (the order is then known as paid), the order check CheckOrder_URL
     * (code 0 only for an order known as paid) and the ad order GenAd_URL (an order id for the
     * player's ad view; err_code without a player).
     */
    static String one(String path, Map<String, String> p) {
        switch (path) {
            case "/auth/one/notify.php":
                onePaid.add(p.get("orderid"));
                return "success";
            case "/auth/one/checkorder.php":
                if (onePaid.contains(p.get("orderid"))) return "{\"code\":0,\"orderid\":\"" + p.get("orderid") + "\"}";
                return "{\"code\":1,\"msg\":\"order " + p.get("orderid") + " not paid\"}";
            case "/auth/one/genad.php": {
                String uid = p.getOrDefault("uid", "");
                if (uid.isEmpty() || uid.equals("null")) return "{\"err_code\":1,\"msg\":\"no player\"}";
                String id = "AD" + md5(uid + "|" + p.get("ad_unitId") + "|" + p.get("ad_extra") + "|" + requests().size()).substring(0, 12);
                return "{\"id\":\"" + id + "\"}";
            }
            default:
                return null;
        }
    }

    /**
     * The huawei channel's delivery notify (/auth/sdk/huawei/<acid>/PayHuawei/<version>): the
     * purchase is credited to the openid for the order in its developerPayload, and its purchase
     * token comes back for the consume; without either there is nothing to credit.
     */
    static String huawei(String path, Map<String, String> p) {
        if (!path.startsWith("/auth/sdk/huawei/") || !path.contains("/PayHuawei/")) return null;
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(p.getOrDefault("InAppPurchaseData", "{}")).getAsJsonObject();
        com.google.gson.JsonElement order = data.get("developerPayload");
        if (p.getOrDefault("openid", "").isEmpty() || order == null || order.isJsonNull() || order.getAsString().isEmpty()) {
            return "{\"code\":\"-1\",\"msg\":\"no account or order to credit\"}";
        }
        return "{\"code\":\"0\",\"cporderid\":\"" + order.getAsString() + "\",\"token\":\"" + data.get("purchaseToken").getAsString() + "\"}";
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

    /** Pay tokens of payments Tencent's billing made: the game server's check answers SUCCESS once for each. */
    private static final java.util.Set<String> tencentPaid = new java.util.HashSet<>();

    public static synchronized void tencentPaid(String payToken) {
        tencentPaid.add(payToken);
    }

    /** The tencent pay check: GET /auth/sdk/tencent/<acid>/PayTencent/v2 with the player's pay_token. */
    static synchronized String tencent(String path, Map<String, String> p) {
        if (!path.matches("/auth/sdk/tencent/[^/]+/PayTencent/v2")) return null;
        return tencentPaid.remove(p.getOrDefault("pay_token", "")) ? "SUCCESS" : "NONE";
    }
}
