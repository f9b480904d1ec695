/* Stand-in for Unity Ads' player meta-data (see UnityAds): the server id is printed when committed. */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {

    private String serverId;

    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void commit() {
        System.out.println("Unity Ads player meta-data serverId=" + serverId);
    }
}
