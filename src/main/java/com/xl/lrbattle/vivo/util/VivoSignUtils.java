package com.xl.lrbattle.vivo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** The vivo order sign. */
public class VivoSignUtils {

    /**
     * The non-empty values, keys sorted, joined k=v with &amp;; then &amp; and the MD5 of the app
     * key; the MD5 of all that, lower-case hex.
     */
    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) continue;
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append('&').append(md5Hex(appKey));
        return md5Hex(text.toString());
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
