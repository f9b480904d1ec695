/*
 * Part of the stand-in for the Hive SDK v4 (com.hive, not served by any registry): what its
 * classes share. Answers reach the app's listeners later on the main thread, as from the SDK; the
 * state the SDK and its servers would keep (players, bound providers, the saved session) is kept
 * in the app's SharedPreferences "hive_stand_in".
 */
package com.hive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class StandIn {

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static SharedPreferences prefs() {
        return HiveActivity.activity.getApplicationContext().getSharedPreferences("hive_stand_in", 0);
    }

    /** A dialog of the SDK's own UI: positive runs onYes, negative runs onNo. */
    static void ask(String title, String message, String yes, final Runnable onYes, final Runnable onNo) {
        new AlertDialog.Builder(HiveActivity.activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onYes.run();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNo.run();
                    }
                }).show();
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
}
