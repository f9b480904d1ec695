/*
 * Stand-in for the 07073 game SDK (sy07073.mobile.game.sdk), a sign-in and billing service that
 * can't be had here: init with the partner and game ids, sign-in (a user id and token made from
 * the partner, the game and the app), and pay, which answers unpaid (the user leaves the payment).
 * Each answer reaches the callback on the main thread, as one line of text.
 */
package sy07073.mobile.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SY07073API {
    private static SY07073API instance;

    private int partnerId;
    private int gameId;

    public static SY07073API getInstance() {
        if (instance == null) instance = new SY07073API();
        return instance;
    }

    public void init(Activity activity, int partnerId, int gameId, SDKCallBack callBack) {
        this.partnerId = partnerId;
        this.gameId = gameId;
        answer(callBack, partnerId > 0 && gameId > 0 ? "init ok: partner " + partnerId + ", game " + gameId : "init failed: no partner or game id");
    }

    public void login(Activity activity, SDKCallBack callBack) {
        if (gameId <= 0) {
            answer(callBack, "login failed: not initialised");
            return;
        }
        String uid = "07073" + Math.abs((partnerId + ":" + gameId + ":" + activity.getPackageName()).hashCode());
        answer(callBack, "login ok: uid " + uid + ", token " + Integer.toHexString((uid + gameId).hashCode()));
    }

    public void pay(Activity activity, SDKCallBack callBack, String roleName, String extra, int serverId, float price, String cpOrderId) {
        System.out.println("SY07073API.pay " + cpOrderId + " for " + price + " (" + roleName + ", server " + serverId + ")");
        answer(callBack, "pay cancelled: " + cpOrderId);
    }

    private static void answer(final SDKCallBack callBack, final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println("SY07073API: " + result);
                callBack.callback(result);
            }
        });
    }
}
