/* Stand-in for the vivo union SDK (com.vivo.unionsdk.open), sign-in and billing that can't be had here. */
package com.vivo.unionsdk.open;

/** The user's answer to the SDK's exit prompt. */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
