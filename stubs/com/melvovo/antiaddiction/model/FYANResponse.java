/*
 * Stand-in for the FY anti-addiction SDK's answer (the publisher's real-name and minors' limits
 * service): a status (0 allowed) and named values.
 */
package com.melvovo.antiaddiction.model;

import java.util.HashMap;
import java.util.Map;

public class FYANResponse {
    private final int status;
    private final Map<String, Object> data = new HashMap<>();

    /** keysAndValues: key, value, key, value, ... */
    public FYANResponse(int status, Object... keysAndValues) {
        this.status = status;
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) data.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }

    public int getStatus() {
        return status;
    }

    public Object getDataValue(String key) {
        return data.get(key);
    }
}
