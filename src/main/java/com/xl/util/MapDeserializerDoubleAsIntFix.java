/*
 * Turns a Gson JSON tree into plain Java collections so that whole numbers keep an integer type
 * instead of becoming Double. deserialize hands the element to read, which recurses: arrays become
 * ArrayLists, objects become LinkedTreeMaps keyed by member name, and primitives become Boolean,
 * String, Integer, Long or Double. FuncData.getGson registers it for Map.class, so maps parsed
 * through that Gson take this path.
 */
package com.xl.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<Object, Object>> {

    @SuppressWarnings("unchecked")
    public Map<Object, Object> deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {
        // The top-level element must be a JSON object, because read returns a List for an array
        // and null for JSON null.
        return (Map<Object, Object>) read(json);
    }

    public Object read(JsonElement in) {
        if(in.isJsonArray()) {
            List<Object> list = new ArrayList<Object>();
            JsonArray arr = in.getAsJsonArray();
            for (JsonElement anArr : arr) {
                list.add(read(anArr));
            }
            return list;
        } else if(in.isJsonObject()) {
            // LinkedTreeMap keeps insertion order, so keys come out in the order the JSON object
            // lists them.
            Map<Object, Object> map = new LinkedTreeMap<Object, Object>();
            JsonObject obj = in.getAsJsonObject();
            Set<Entry<String, JsonElement>> entitySet = obj.entrySet();
            for(Entry<String, JsonElement> entry: entitySet){
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        } else if( in.isJsonPrimitive()) {
            JsonPrimitive prim = in.getAsJsonPrimitive();
            if(prim.isBoolean()) {
                return prim.getAsBoolean();
            } else if(prim.isString()) {
                return prim.getAsString();
            } else if(prim.isNumber()) {
                Number num = prim.getAsNumber();
                // whole numbers come back as int when they fit, otherwise as long

                if (num.doubleValue() == num.longValue()){
                    if (num.longValue() <= Integer.MAX_VALUE && num.longValue() >= Integer.MIN_VALUE)
                        return num.intValue();
                    else
                        return num.longValue();
                }
                else return num.doubleValue();
            }
        }
        // JSON null, and any primitive not matched above, falls through to null.
        return null;
    }
}
