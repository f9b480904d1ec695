/* Stand-in for QuickSDK (com.quicksdk), a sign-in and billing service that can't be had here. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Sign-in: a user id and token made from the product and the app; the role data it was given. */
public class User {
    private static User instance;

    /** The user's answer to the login screen: true, the user closes it. */
    public static boolean userCancels = false;
    /** The last role data, and whether it was a new role. */
    public static GameRoleInfo roleInfo;
    public static boolean createRole;

    public static User getInstance() {
        if (instance == null) instance = new User();
        return instance;
    }

    public void login(final Activity activity) {
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                String product = Sdk.getInstance().productCode;
                if (product == null) {
                    QuickSDK.getInstance().loginNotifier.onFailed("not initialised", "");
                } else if (userCancels) {
                    QuickSDK.getInstance().loginNotifier.onCancel();
                } else {
                    String uid = "qk" + Math.abs((product + activity.getPackageName()).hashCode());
                    String token = UUID.nameUUIDFromBytes((uid + ":" + product).getBytes()).toString();
                    QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, "player" + uid, token));
                }
            }
        });
    }

    public void logout(Activity activity) {
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().logoutNotifier.onSuccess();
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        roleInfo = info;
        createRole = isCreateRole;
        System.out.println("QuickSDK.setGameRoleInfo " + info.getGameRoleID() + " level " + info.getGameUserLevel() + (isCreateRole ? " (new role)" : ""));
    }
}
