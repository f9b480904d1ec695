/*
 * Builds the answer as a JSONObject from the three fields. The enums go in as their constant
 * names, so a success reads "code":"Success", not a number.
 */
package com.xl.module.retClient.sendMsg;

import com.xl.module.retClient.model.Api4Client;
import com.xl.module.retClient.model.CodeStar;

import org.json.JSONException;
import org.json.JSONObject;

/** {"api","code","msg"}: the answer to one Api4Client request. */
public class SendMsgVo implements ISendMsgVo {
    private Api4Client api;
    private CodeStar code;
    private String msg;

    public void setApi(Api4Client api) {
        this.api = api;
    }

    public void setCode(CodeStar code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public JSONObject toJobj() {
        JSONObject obj = new JSONObject();
        try {
            // Android's JSONObject.put with a null value removes the key, so an unset api, code or
            // msg is left out of the object rather than written as null.
            obj.put("api", api == null ? null : api.name());
            obj.put("code", code == null ? null : code.name());
            obj.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
