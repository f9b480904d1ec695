/*
 * Stand-in for the rebate-agent (Lingliu) SDK's exit-box callback: whether the player quits.
 */
package com.rebate.agent.othersdk;

public interface ExitCallBack {
    void callback(boolean isquit);
}
