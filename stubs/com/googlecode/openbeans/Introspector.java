/* Stand-in for openbeans (the Android port of java.beans, not served): hands on to java.beans. */
package com.googlecode.openbeans;

public class Introspector {
    public static BeanInfo getBeanInfo(Class<?> beanClass) throws IntrospectionException {
        try {
            return new BeanInfo(java.beans.Introspector.getBeanInfo(beanClass));
        } catch (java.beans.IntrospectionException e) {
            throw new IntrospectionException(e.getMessage());
        }
    }
}
