package com.xl.lrbattle.hive;

import android.content.DialogInterface;

import com.hive.AuthV4;
import com.hive.IAPV4;
import com.hive.ResultAPI;
import com.hive.base.Android;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.StarSDK;
import com.xl.util.Func;
import com.xl.utils.ReqTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hive-backed StarSDK: product lookup, purchase, sign-out and re-verification of unfinished
 * receipts all go through the Hive AuthV4 and IAPV4 singletons, and results return through the
 * Send*Message helpers.
 */
public class StarSDK_hive extends StarSDK {

    @Override
    protected void OnSubmitExtendDataHandler() {
    }

    @Override
    protected void OnGetSkuDetailsHandler(String[] skuIdArray) {
        log("OnGetSkuDetailsHandler");
        ArrayList<String> skuIds = new ArrayList<String>();
        skuIds.addAll(Arrays.asList(skuIdArray));
        IAPV4.INSTANCE.getProductInfo(new IAPV4.IAPV4ProductInfoListener() {
            @Override
            public void onIAPV4ProductInfo(ResultAPI mResultAPI, ArrayList<IAPV4.IAPV4Product> list, int responseCode) {
                ArrayList<JSONObject> result_skus = new ArrayList<JSONObject>();
                // A null product list still reports code "0", with an empty SKU list.
                if (null != list) {
                    for (int i = 0; i < list.size(); i++) {
                        IAPV4.IAPV4Product product = list.get(i);
                        StarSkuDetail sd = new StarSkuDetail();
                        sd.fpid = product.getMarketPid();
                        sd.price = String.valueOf(product.getPrice());
                        sd.currency = product.getCurrency();
                        result_skus.add(sd.toJson());
                    }
                }
                SendSkuDetailsMessage("0", result_skus);
            }
        });
    }

    @Override
    protected void firstMainUI4Login() {
        log("firstMainUI4Login");
        news();
    }

    @Override
    protected void OnLogoutHandler() {
        log("OnLogoutHandler");
        AuthV4.INSTANCE.signOut(new AuthV4.AuthV4SignOutListener() {
            @Override
            public void onAuthV4SignOut(ResultAPI mResultAPI) {
                // Logout is reported as "0" whatever the sign-out result.
                SendLogoutMessage("0");
            }
        });
    }

    @Override
    protected void OnPayHandler() {
        log("OnPayHandler");
        IAPV4.INSTANCE.purchase(payInfo.fpid, payInfo.cporderid, new IAPV4.IAPV4PurchaseListener() {
            @Override
            public void onIAPV4Purchase(ResultAPI mResultAPI, IAPV4.IAPV4Receipt receipt) {
                // needExit takes priority over success: the user is shown the alert and the app
                // finishes on OK, and no pay result is sent.
                if (mResultAPI.needExit()) {
                    HiveUtil.ShowAlertDialog(StarSDK_hive.currentActivity, "Exit Event Occur. App will be terminated when you press OK button", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Android.INSTANCE.finish();
                        }
                    });
                } else if (mResultAPI.isSuccess()) {
                    // The verify response goes to payDelegate; this branch sends no pay message
                    // itself.
                    detailPayment2(receipt, payDelegate);
                } else {
                    // Any other failure, cancellation included, reports "-1" with an empty
                    // payload.
                    SendPayMessage("-1", "");
                }
            }
        });
    }

    @Override
    protected void OnCheckOrderSuccessHandler() {
        log("OnCheckOrderSuccessHandler");
        doCheckOrderSuccessHandler(new CheckOrdercallBack() {
            @Override
            public void Success(boolean has) {
                // Only a found order counts as success; "none found" reports "-1", the same as a
                // failure.
                SendCheckOrderMessage(has ? "0" : "-1");
            }

            @Override
            public void Fail() {
                SendCheckOrderMessage("-1");
            }
        });
    }

    @Override
    public String SdkPayVersion() {
        return "v1";
    }

    public interface CheckOrdercallBack {
        void Success(boolean has);
        void Fail();
    }

    public void detailPayment2(IAPV4.IAPV4Receipt receipt,
                                     ReqTask.Delegate notify) {
        // The server matches the purchase to the game order through cporderid, which comes from
        // the receipt's additional info, the value passed as the second argument to purchase.
        final HashMap params = new HashMap<>();
        params.put("bypassinfo", receipt.getBypassInfo());
        params.put("receipt", receipt.getHiveiapReceipt());
        params.put("cporderid", receipt.getAdditionalInfo());
        params.put("price", receipt.getProduct().getPrice());

        // game_info is sent only when extendInfo is set; the character fields and is_emulator are
        // always sent as 0.
        if (extendInfo != null) {
            JSONObject extend_json = new JSONObject();
            try {
                extend_json.put("server_uid", extendInfo.userId);
                extend_json.put("giftee_uid", null);
                extend_json.put("level", extendInfo.userLv);
                extend_json.put("character_id", 0);
                extend_json.put("character_type_id", 0);
                extend_json.put("character_level", 0);
                extend_json.put("is_emulator", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("game_info", extend_json.toString());
        }

        new ReqTask(notify, params, getNotifyURL("PayHive"), "POST")
                .execute();
    }

    private void consume(String token) {
        IAPV4.INSTANCE.transactionFinish(token, new IAPV4.IAPV4TransactionFinishListener() {
            @Override
            public void onIAPV4TransactionFinish(ResultAPI mResultAPI, String token) {}
        });
    }

    public void doCheckOrderSuccessHandler(final CheckOrdercallBack callback) {
        log("doCheckOrderSuccessHandler");
        // The restore runs on a new thread so the caller is not blocked while Hive gathers pending
        // receipts.
        new Thread(new Runnable() {

            @Override
            public void run() {
                doCheckOrderSuccessHandler_internal(callback);
            }
        }).start();
    }

    private void doCheckOrderSuccessHandler_internal(final CheckOrdercallBack callback) {
        // Resends every unfinished receipt and finishes those the server accepts
        IAPV4.INSTANCE.restore(new IAPV4.IAPV4RestoreListener() {
            @Override
            public void onIAPV4Restore(ResultAPI mResultAPI, ArrayList<IAPV4.IAPV4Receipt> list) {
                if (null == list) return;
                for (int i = 0; i < list.size(); i++) {
                    IAPV4.IAPV4Receipt receipt = list.get(i);
                    // Each restored receipt is posted for server verification independently, so
                    // one bad response does not stop the others.
                    detailPayment2(receipt, new ReqTask.Delegate() {
                        @Override
                        public void execute(String result) {
                            log("detailPayment2", "re="+result);
                            JSONObject rjson = null;
                            try {
                                rjson = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An unparseable or empty response leaves the receipt unfinished.
                            if (rjson == null) return;

                            String code = rjson.optString("code");
                            // A transaction is finished only on server code "0"; anything else
                            // leaves it pending so the next restore sends it again.
                            if (code.equals("0") ) {
                                String token = rjson.optString("token");
                                consume(token);
                            }
                        }
                    });
                }
                // Success(true) fires right after the verify requests are started, not after the
                // server answers, and only when at least one receipt was restored; with a null or
                // empty list the callback is never called.
                if (list.size() > 0 && callback != null) {
                    callback.Success(true);
                }
            }
        });
    }


    private void log(String f) {
        Func.log("StarSDK_hive."+f);
    }

    private void log(String f, String log) {
        Func.log("StarSDK_hive."+f, log);
    }

}
