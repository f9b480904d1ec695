package com.xl.lrbattle.hive.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Helpers of the Hive channel. */
public class Tool {

    /** The MD5 of the text's UTF-8 bytes: 32 lowercase hex digits (leading zeros kept). */
    public static String MD5(String text) {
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
}
