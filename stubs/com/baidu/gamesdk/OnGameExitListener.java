/* Stand-in for the Baidu game SDK (com.baidu.gamesdk): told when the user confirms the exit dialog. */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
