/*
 * Stand-in for the Feiyu privacy consent SDK's start request: the protocol titles and the
 * permissions explained to the player.
 */
package com.stars.privacy.bean;

import java.util.List;

public class FYPRStartInfo {
    public List<String> protocolTitles;
    public List<FYPRPermissionInfo> permissionInfos;

    public void setProtocolTitles(List<String> protocolTitles) {
        this.protocolTitles = protocolTitles;
    }

    public void setPermissionInfos(List<FYPRPermissionInfo> permissionInfos) {
        this.permissionInfos = permissionInfos;
    }
}
