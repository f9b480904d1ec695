/* Stand-in for openbeans (the Android port of java.beans, not served): hands on to java.beans. */
package com.googlecode.openbeans;

public class BeanInfo {
    private final java.beans.BeanInfo info;

    BeanInfo(java.beans.BeanInfo info) {
        this.info = info;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        java.beans.PropertyDescriptor[] all = info.getPropertyDescriptors();
        PropertyDescriptor[] result = new PropertyDescriptor[all.length];
        for (int i = 0; i < all.length; i++) result[i] = new PropertyDescriptor(all[i]);
        return result;
    }
}
