/*
 * Stand-in for Google Sign-In's account (Play services are not served here): made from the e-mail
 * the user picked and the web client id the app asked a token for. The id is a number made from
 * the e-mail; the ID token carries the client id, the id and the e-mail.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class GoogleSignInAccount {

    final String serverClientId;
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String email, String serverClientId, boolean withEmail) {
        this.serverClientId = serverClientId;
        this.id = "1" + String.format("%020d", number(email));
        this.email = withEmail ? email : null;
        this.displayName = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        this.idToken = serverClientId == null ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(
                ("{\"aud\":\"" + serverClientId + "\",\"sub\":\"" + id + "\",\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static BigInteger number(String email) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(email.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).mod(BigInteger.TEN.pow(20));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getIdToken() {
        return idToken;
    }
}
