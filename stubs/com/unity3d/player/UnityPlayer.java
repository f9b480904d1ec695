/*
 * Stand-in for Unity's player (the engine is not rebuilt here): the view the game activity shows,
 * the activity Unity runs in, and the message channel from Java to the game's C# objects. Each
 * message is printed on one line and kept, so that the start and the tests can read what the game
 * would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Each message the game received, as "gameObject method message". */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) currentActivity = (Activity) context;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + " " + method + " " + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }

    /** The player takes every key: the game's input reads it, Android's default handling doesn't. */
    public boolean injectEvent(KeyEvent event) {
        return true;
    }
}
