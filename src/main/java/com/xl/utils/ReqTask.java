/*
 * execute starts a new worker thread on each call, and that thread runs request. request builds
 * the form string with encode, opens the connection, writes the body for POST and reads the whole
 * response as UTF-8. The result is then posted through a Handler on the main looper, so the
 * delegate runs there.
 */
package com.xl.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request to the game's server: the params go form-encoded (POST body or GET query),
 * off the main thread; the response body reaches the delegate on the main thread ("" on failure).
 */
public class ReqTask {

    public interface Delegate {
        void execute(String result);
    }

    private final Delegate delegate;
    private final Map<String, String> params;
    private final String url;
    private final String method;

    public ReqTask(Delegate delegate, Map<String, String> params, String url, String method) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
        this.method = method;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = request();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null delegate the request is still sent and its result is
                        // dropped.
                        if (delegate != null) delegate.execute(result);
                    }
                });
            }
        }, "ReqTask " + url).start();
    }

    private String request() {
        HttpURLConnection conn = null;
        try {
            String query = encode();
            // Any method other than GET, in any letter case and including null, is sent as POST.
            boolean get = "GET".equalsIgnoreCase(method);
            String target = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(get ? "GET" : "POST");
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("utf-8"));
                out.close();
            }
            // HttpURLConnection throws here for an error status, so an error response's body is
            // never read and the result is "".
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
            in.close();
            return body.toString("utf-8");
        } catch (Exception e) {
            Func.log("ReqTask " + url, e.toString());
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private String encode() throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Pairs follow the map's iteration order. A null value becomes "null" through
            // String.valueOf, while a null key makes URLEncoder throw, so the request returns "".
            sb.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
        }
        return sb.toString();
    }
}
