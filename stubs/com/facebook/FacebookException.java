/*
 * Stand-in for the Facebook SDK's exception (the Facebook SDK needs a live Facebook app, not had
 * here).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
