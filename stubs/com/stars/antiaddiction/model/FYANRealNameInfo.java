/*
 * Stand-in for the Feiyu anti-addiction (real-name) SDK's real-name record: the values the game sets.
 */
package com.stars.antiaddiction.model;

public class FYANRealNameInfo {
    public String unionId, openId, identityBirthday, identityAge, scene;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setIdentityBirthday(String identityBirthday) {
        this.identityBirthday = identityBirthday;
    }

    public void setIdentityAge(String identityAge) {
        this.identityAge = identityAge;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "unionId=" + unionId + ", openId=" + openId + ", identityBirthday=" + identityBirthday + ", identityAge=" + identityAge + ", scene=" + scene;
    }
}
