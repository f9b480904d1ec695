/*
 * One network entry from the ad_list JSON; fromJson reads cid, aid, aCo and sdkid in order and, at
 * the first missing or mistyped key, returns the object only partly filled.
 */
package com.ixvinia.advertising;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVO {
    public int cid;
    public int aid;
    public String aCo; //广告id 或者唯一标识
    public String sdkid;

    public static AdVO fromJson(JSONObject object) {
        AdVO vo = new AdVO();
        try {
            vo.cid = object.getInt("cid");
            vo.aid = object.getInt("aid");
            vo.aCo = object.getString("aCo");
            vo.sdkid = object.getString("sdkid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }
}
