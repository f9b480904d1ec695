/* Stand-in for the FY anti-addiction SDK's listener (the publisher's real-name and minors' limits service). */
package com.melvovo.antiaddiction.listener;

import com.melvovo.antiaddiction.model.FYANResponse;

public interface FYAntiAddictionListener {
    void fyanAntiAddictionCallback(FYANResponse response);

    void fyanTimeOutCallback(FYANResponse response);

    void fyanLimitPayCallback(FYANResponse response);
}
