/*
 * Stand-in for IGAW LiveOps (IGAW's popup service can't be had here): it records each call in
 * IgawCommon's records. A popup request answers whether LiveOps was initialised first.
 */
package com.igaworks.liveops;

import android.content.Context;

import com.igaworks.IgawCommon;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

public class IgawLiveOps {

    public static void initialize(Context context) {
        IgawCommon.record("LiveOps initialize");
    }

    public static void resume(Context context) {
        IgawCommon.record("LiveOps resume");
    }

    public static void requestPopupResource(Context context, LiveOpsPopupResourceEventListener listener) {
        boolean received = IgawCommon.recorded("LiveOps initialize");
        IgawCommon.record("LiveOps requestPopupResource -> " + received);
        listener.onReceiveResource(received);
    }
}
