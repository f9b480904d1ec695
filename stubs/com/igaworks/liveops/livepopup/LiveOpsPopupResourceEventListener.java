/* Stand-in for IGAW LiveOps' popup listener (see IgawLiveOps): told whether popup resources arrived. */
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupResourceEventListener {
    void onReceiveResource(boolean received);
}
