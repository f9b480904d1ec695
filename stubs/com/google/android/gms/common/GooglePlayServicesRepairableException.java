/*
 * Stand-in for Google Play services (com.google.android.gms.common, not on Maven Central):
 * thrown where Play services need an update the user can install.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
