/*
 * Stand-in for the Feiyu ad-attribution report SDK's account login report: the values the game sets.
 */
package com.stars.adreport.bean;

public class FYADAccountLoginInfo {
    public String openId, unionId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @Override
    public String toString() {
        return "openId=" + openId + ", unionId=" + unionId;
    }
}
