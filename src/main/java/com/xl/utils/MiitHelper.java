/*
 * Passes itself to MdidSdkHelper.InitSdk as the listener. The SDK's answer comes through
 * OnSupport, which forwards the supported flag and the IdSupplier to the AppIdsUpdater given to
 * the constructor.
 */
package com.xl.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/** Asks the device-id SDK (MSA) for the device's ids and hands them to the updater. */
public class MiitHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean supported, IdSupplier idSupplier);
    }

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater callback) {
        listener = callback;
    }

    public void getDeviceIds(Context context) {
        // The ids do not come from this return value; the code is only written to the log.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Func.log("MiitHelper.getDeviceIds", String.valueOf(code));
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier idSupplier) {
        // A null updater is allowed, and the answer is then dropped.
        if (listener != null) listener.OnIdsAvalid(supported, idSupplier);
    }
}
