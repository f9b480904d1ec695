/* Stand-in for the U8 platform SDK (com.u8.sdk), a sign-in and billing service that can't be had here. */
package com.u8.sdk.platform;

/** Called when the channel has no exit screen of its own: the game asks the user itself. */
public interface U8ExitListener {
    void onGameExit();
}
