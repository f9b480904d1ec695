/*
 * Stand-in for the Yuxuan (gmbox) SDK, which is not served: the members and callbacks the gmbox
 * channel calls. Init hands over the SDK; sign-in answers an account id and token made from the
 * app; pay answers 100 (paid) only when a test sets paid, else a not-paid code.
 */
package sdk.yuxuan.sdk;

import android.app.Activity;

public class YuxuanSDK {

    public interface ISDKInit {
        void onInit(YuxuanSDK sdk);
    }

    public interface ISDKLogin {
        void onSDK(String aunid, String token);
    }

    public interface ISDKPay {
        void onPay(int code);
    }

    /** Test only: the user completes the payment. */
    public static Boolean paid;

    private static final int PAID = 100, CLOSED = 101, REFUSED = 102;

    private final Activity activity;
    private String aunid;

    private YuxuanSDK(Activity activity) {
        this.activity = activity;
    }

    public static void Init(Activity activity, ISDKInit listener) {
        listener.onInit(new YuxuanSDK(activity));
    }

    public void login(ISDKLogin listener) {
        aunid = "yx" + (activity.getPackageName().hashCode() & 0x7fffffff);
        listener.onSDK(aunid, Integer.toHexString((aunid + "token").hashCode()));
    }

    public void pay(int price, int serverId, String roleId, String roleName, String productName, ISDKPay listener) {
        System.out.println("YuxuanSDK.pay " + price + " server " + serverId + " role " + roleId + " " + productName);
        if (aunid == null || price <= 0) listener.onPay(REFUSED);
        else listener.onPay(Boolean.TRUE.equals(paid) ? PAID : CLOSED);
    }
}
