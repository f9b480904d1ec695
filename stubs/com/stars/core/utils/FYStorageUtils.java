/*
 * Stand-in for the Feiyu SDKs' map storage (the huawei channel writes the minors' play time to it):
 * named maps of string values, kept for the life of the process.
 */
package com.stars.core.utils;

import java.util.HashMap;
import java.util.Map;

public class FYStorageUtils {

    private static final Map<String, Map<String, String>> maps = new HashMap<>();

    public void setMapItem(String map, String key, String value) {
        maps.computeIfAbsent(map, m -> new HashMap<>()).put(key, value);
    }

    public String getMapItem(String map, String key) {
        Map<String, String> items = maps.get(map);
        return items == null ? null : items.get(key);
    }
}
