/* Stand-in for openbeans (the Android port of java.beans, not served): hands on to java.beans. */
package com.googlecode.openbeans;

import java.lang.reflect.Method;

public class PropertyDescriptor {
    private final java.beans.PropertyDescriptor descriptor;

    PropertyDescriptor(java.beans.PropertyDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public String getName() {
        return descriptor.getName();
    }

    public Method getReadMethod() {
        return descriptor.getReadMethod();
    }

    public Class<?> getPropertyType() {
        return descriptor.getPropertyType();
    }
}
