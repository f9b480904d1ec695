/*
 * Stand-in for the Feiyu game report SDK's account login report: the values the game sets.
 */
package com.stars.gamereport2.bean;

public class FYGAccountLoginInfo {
    public String unionId, openId;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "unionId=" + unionId + ", openId=" + openId;
    }
}
