package com.xl.start;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;


import org.robolectric.shadows.ShadowActivity;

/**
 * The user, on a store or sign-in screen that an activity opened for a result (Google's account
 * picker, Facebook's login or share, ONE store's purchase): accepts it with an account, or cancels.
 * The answer goes back to the activity in front that is still open, as Android would hand it. The
 * start calls it from a calls file ("com.xl.start.User.accept tester@gmail.com").
 */
public class User {

    public static void accept(String account) {
        answer(Activity.RESULT_OK, account);
    }

    public static void cancel() {
        answer(Activity.RESULT_CANCELED, null);
    }

    private static void answer(int resultCode, String account) {
        ShadowActivity.IntentForResult asked = null;
        ShadowActivity.IntentForResult next;
        // the newest screen waiting comes first
        while (asked == null && (next = shadowOf(Game.front()).getNextStartedActivityForResult()) != null) {
            if (next.requestCode >= 0) asked = next;
        }
        Activity requester = null;
        for (int i = Game.activities.size() - 1; i >= 0 && requester == null; i--) {
            Activity activity = Game.activities.get(i).get();
            if (!activity.isFinishing()) requester = activity;
        }
        if (asked == null || requester == null) throw new IllegalStateException("no screen waits for an answer");
        Intent data = resultCode == Activity.RESULT_OK ? new Intent(asked.intent).putExtra(AccountManager.KEY_ACCOUNT_NAME, account) : null;
        String screen = asked.intent.getAction() != null ? asked.intent.getAction() : String.valueOf(asked.intent.getComponent());
        System.out.println("user: " + screen + (account != null ? " accepted as " + account : " cancelled"));
        shadowOf(requester).receiveResult(asked.intent, resultCode, data);
        Game.settle();
    }
}
