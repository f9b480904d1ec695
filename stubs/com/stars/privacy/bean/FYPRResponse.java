/*
 * Stand-in for the Feiyu privacy consent SDK's answer: a status (1 agreed, 2 refused) and values.
 */
package com.stars.privacy.bean;

import java.util.Map;

public class FYPRResponse {
    private final int status;
    private final Map<String, Object> data;

    public FYPRResponse(int status, Map<String, Object> data) {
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
