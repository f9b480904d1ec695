/*
 * Holds the role's seven values as final strings that are set once in the constructor and returned
 * unchanged by the getters. Numbers such as balance, vip and level are kept as text too, so
 * whatever the caller writes (for example "12" or "012") is what later code reads. Nothing is
 * parsed or checked, and nulls are kept.
 */
package com.xl.lrbattle.vivo.bean;

/** The paying role, as it goes into the vivo order and its sign. */
public class RoleInfoBean {
    private final String balance;
    private final String vip;
    private final String level;
    private final String party;
    private final String roleId;
    private final String roleName;
    private final String serverName;

    public RoleInfoBean(String balance, String vip, String level, String party, String roleId, String roleName, String serverName) {
        this.balance = balance;
        this.vip = vip;
        this.level = level;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }

    public String getBalance() {
        return balance;
    }

    public String getVip() {
        return vip;
    }

    public String getLevel() {
        return level;
    }

    public String getParty() {
        return party;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }
}
