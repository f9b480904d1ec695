/*
 * Stand-in for the Feiyu anti-addiction (real-name) SDK's listener: play check, play time out, pay
 * limit and real-name answers.
 */
package com.stars.antiaddiction.listener;

import com.stars.antiaddiction.model.FYANResponse;

public interface FYAntiAddictionListener {
    void fyanAntiAddictionCallback(FYANResponse result);

    void fyanTimeOutCallback(FYANResponse result);

    void fyanLimitPayCallback(FYANResponse result);

    void fyanRealNameCallback(FYANResponse result);
}
