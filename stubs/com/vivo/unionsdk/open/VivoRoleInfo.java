/* Stand-in for the vivo union SDK (com.vivo.unionsdk.open), sign-in and billing that can't be had here. */
package com.vivo.unionsdk.open;

/** The role the game reports. */
public class VivoRoleInfo {
    private final String text;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        text = "{roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", serviceAreaId=" + serviceAreaId + ", serviceAreaName=" + serviceAreaName + "}";
    }

    @Override
    public String toString() {
        return text;
    }
}
