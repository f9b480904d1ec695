/* Stand-in for the Foyo SDK's rewarded-ad request (see com.foyoent.ossdk.agent.ad.FoyoADManager). */
package com.foyoent.ossdk.agent.model;

public class OSRewardAdInfo {
    public String cpOid, unitId, extra, serverId, roleId;
}
