/*
 * Builds the BindConnect answer as a JSONObject holding the api name and the integer code.
 */
package com.xl.module.retClient.sendMsg;

import com.xl.module.retClient.model.Api4Client;

import org.json.JSONException;
import org.json.JSONObject;

/** {"api":"BindConnect","code":0|2}: the answer to a bindConnect (0 bound, 2 not bound). */
public class BindConnectVo implements ISendMsgVo {
    /**
     * The code defaults to 0, so an answer sent without setCode reads as bound.
     */
    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public JSONObject toJobj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("api", Api4Client.BindConnect.name());
            obj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
