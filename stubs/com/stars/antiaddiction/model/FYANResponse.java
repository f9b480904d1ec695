/*
 * Stand-in for the Feiyu anti-addiction (real-name) SDK's answer: a status (0 is OK), a message and
 * values.
 */
package com.stars.antiaddiction.model;

import java.util.Map;

public class FYANResponse {
    private final int status;
    private final String message;
    private final Map<String, Object> data;

    public FYANResponse(int status, String message, Map<String, Object> data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getDataValue(String key) {
        return data.get(key);
    }
}
