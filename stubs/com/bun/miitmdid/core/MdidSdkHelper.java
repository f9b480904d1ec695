/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid), a device service that can't be had here:
 * it answers at once with an OAID made from the device's ANDROID_ID and the app's package.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    /** 0: the answer has gone to the listener. */
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes((androidId + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
