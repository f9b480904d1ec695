/*
 * Stand-in for the Baidu game SDK's ad page (com.baidu.gamesdk): the SDK's own promotion page over
 * the game. No promotion is set for a test account, so the page never opens and its listener is
 * never told it closed.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    public ActivityAdPage(Activity activity, Listener listener) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
