/*
 * Stand-in for the Feiyu combined SDK's answer: a status (0 is OK) and named values.
 */
package com.stars.combine.model;

import java.util.Map;

public class FYCombineResponse {
    private final int status;
    private final Map<String, Object> data;

    public FYCombineResponse(int status, Map<String, Object> data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public Object getDataValue(String key) {
        return data.get(key);
    }
}
