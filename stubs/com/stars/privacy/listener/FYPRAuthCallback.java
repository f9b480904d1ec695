/*
 * Stand-in for the Feiyu privacy consent SDK's callback: the player's answer.
 */
package com.stars.privacy.listener;

import com.stars.privacy.bean.FYPRResponse;

public interface FYPRAuthCallback {
    void authCallback(FYPRResponse result);
}
