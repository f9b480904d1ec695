/*
 * Stand-in for Firebase Authentication's user type (Firebase is not served here).
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
