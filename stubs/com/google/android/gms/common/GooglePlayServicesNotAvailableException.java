/*
 * Stand-in for Google Play services (com.google.android.gms.common, not on Maven Central):
 * thrown where Play services are missing on the device.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
