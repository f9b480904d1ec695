/* Stand-in for the Foyo SDK's role data (see com.foyoent.ossdk.agent.FoyoOSSDK.submitData). */
package com.foyoent.ossdk.agent.model;

public class FyosRoleInfo {
    public String roleId, roleName, roleCreateTime, roleLevel, roleVipLevel, serverId, serverName;
    public int type;

    @Override
    public String toString() {
        return "type " + type + ": role " + roleId + " \"" + roleName + "\" lv " + roleLevel + " vip " + roleVipLevel
                + " created " + roleCreateTime + " on server " + serverId + " \"" + serverName + "\"";
    }
}
