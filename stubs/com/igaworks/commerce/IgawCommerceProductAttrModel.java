/* Stand-in for IGAW commerce's product attributes (see IgawCommon): the attribute map, as given. */
package com.igaworks.commerce;

import java.util.Map;
import java.util.TreeMap;

public class IgawCommerceProductAttrModel {

    private final Map<String, String> attributes;

    public IgawCommerceProductAttrModel(Map<String, String> attributes) {
        this.attributes = new TreeMap<>(attributes);
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
