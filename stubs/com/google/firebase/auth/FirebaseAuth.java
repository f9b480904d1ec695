/*
 * Stand-in for Firebase Authentication (Firebase is not served here): the app signs nobody in to
 * Firebase, so there is no current user.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
