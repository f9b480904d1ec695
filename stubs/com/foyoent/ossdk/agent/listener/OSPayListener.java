/* Stand-in for the Foyo SDK's pay listener (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.listener;

import com.foyoent.ossdk.agent.model.PayResult;

public interface OSPayListener {
    void onSuccess(PayResult result);

    void onCancel();

    void onGpStatus(String status);
}
