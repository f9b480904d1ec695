/* Stand-in for the FY anti-addiction SDK's real-name report (the publisher's real-name and minors' limits service). */
package com.melvovo.antiaddiction.model;

public class FYANRealNameInfo {
    public String unionId;
    public String openId;
    /** yyyy-MM-dd, or "" where the service's own record is to be used. */
    public String identityBirthday;
    public String identityAge;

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
}
