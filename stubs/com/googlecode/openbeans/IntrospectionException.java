/* Stand-in for openbeans (the Android port of java.beans, not served): hands on to java.beans. */
package com.googlecode.openbeans;

public class IntrospectionException extends Exception {
    public IntrospectionException(String message) {
        super(message);
    }
}
