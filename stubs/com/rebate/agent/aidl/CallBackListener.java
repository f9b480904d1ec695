/*
 * Stand-in for the rebate-agent (Lingliu) SDK's launch callback: the screen orientation and whether
 * the SDK brings its own exit box.
 */
package com.rebate.agent.aidl;

public interface CallBackListener {
    void callback(int orientation, boolean hasExitBox);
}
