/*
 * Stand-in for the Feiyu SDK's storage helper (com.stars.core.utils, part of the publisher's "stars"
 * SDK; it can't be had here): named maps of strings, kept for the process. The last key written
 * comes last in a map.
 */
package com.stars.core.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FYStorageUtils {

    private static Map<String, Map<String, String>> maps;

    public void setMapItem(String map, String key, String value) {
        if (maps == null) maps = new HashMap<>();
        Map<String, String> items = maps.computeIfAbsent(map, m -> new LinkedHashMap<>());
        items.remove(key);
        items.put(key, value);
    }

    public Map<String, String> getMap(String map) {
        return maps == null || !maps.containsKey(map) ? new LinkedHashMap<>() : new LinkedHashMap<>(maps.get(map));
    }
}
