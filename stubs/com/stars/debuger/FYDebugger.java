/*
 * Stand-in for the Feiyu SDKs' debug panel: it sees the keys the game activity gets and opens no
 * panel here.
 */
package com.stars.debuger;

import android.view.KeyEvent;

public class FYDebugger {

    private static FYDebugger instance;

    public static FYDebugger getInstance() {
        if (instance == null) instance = new FYDebugger();
        return instance;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
