/*
 * Drives Google Play in-app billing for the bridge as a singleton built on GoogleBillingUtil. init
 * registers one listener with the billing helper. The listener sets isInit from the setup result
 * and turns query, purchase and order-check results into calls on whichever bridge callback was
 * stored last for that kind of request. GetSku, pay and consume return silently until setup has
 * succeeded, while queryInventory reports Fail instead. pay first saves the order through PayLocal
 * and starts the Play purchase only if the reply contains a payid; the outcome goes to
 * pay_callback and closes the pay activity.
 */
package com.drameno;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.drameno.util.GoogleBillingUtil;
import com.drameno.util.OnGoogleBillingListener;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.google.GooglePayLocalData;
import com.xl.lrbattle.google.PayInfo;
import com.xl.utils.Base64;
import com.xl.utils.PayLocal;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

//状态回调
public class GooglePayCB {

    public static String TAG = "googleIAP";

    private static GooglePayCB _instance = null;
    public Activity context;
    /**
     * Set to true only by a successful setup and back to false by a setup error or failure; each
     * request method below checks it.
     */
    private boolean isInit = false;
    private GoogleBillingUtil mBillingClient;
    private BaseBridge.GoogleBridge_PaycallBack pay_callback;
    private BaseBridge.GoogleBridge_CheckOrdercallBack checkorder_callback;
    private BaseBridge.GoogleBridge_InitcallBack init_callback;
    private PayInfo payInfo;
    private BaseBridge.GoogleBridge_GetSkucallBack sku_callback;
    /**
     * The activity passed to pay. Purchase success, cancel and failure all finish it, so pay must
     * have run before those results arrive.
     */
    private Activity payActivity;

    private OnGoogleBillingListener mOnGoogleBillingListener = new OnGoogleBillingListener() {
        @Override
        public void onBillingServiceDisconnected() {
        }

        @Override
        public void onSetupSuccess(boolean isSelf) {
            isInit = true;
            if (init_callback != null)
                init_callback.Success();
            // Every request callback is cleared here, so a later successful setup drops any query,
            // order check or pay callback stored before it.
            init_callback = null;
            sku_callback = null;
            checkorder_callback = null;
            pay_callback = null;
        }

        @Override
        public boolean onRecheck(Purchase info, boolean isSelf, int index, int size) {
            //检查订单回调
            if (info != null) {
                GooglePayLocalData data = new GooglePayLocalData();
                data.purchaseData = Base64.encodeBytes(info.getOriginalJson().getBytes());
                data.signature = Base64.encodeBytes(info.getSignature().getBytes());
                data.token = info.getPurchaseToken();
                data.status = info.getPurchaseState();
                if (checkorder_callback != null) {
                    checkorder_callback.Success(true, data, index, size);
                }

            }
            return false;
        }

        @Override
        public void onRecheckEmpty() {
            // Reported to the order-check callback as Fail, just like calling queryInventory
            // before setup.
            if (checkorder_callback!=null){
                checkorder_callback.Fail();
            }
        }

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isCache) {
            // Turns each product's localized price string into a currency symbol and a number with
            // a dot as the decimal mark. If a locale is found whose country code starts the price
            // string, that locale's currency symbol is removed and the rest is parsed with its
            // currency format, then reformatted to two decimals. Otherwise the first run of digits
            // around a dot is taken as the price.
            List<JSONObject> result = new ArrayList<JSONObject>();
            for (SkuDetails tp : list) {
                Locale priceLocale =findLocale(tp.getPrice());
                // Commas become dots before either path runs, so "1,99" is read as 1.99.
                String clean = tp.getPrice().replace(",", ".");
                String symbol="$";
                if (priceLocale!=null) {
                    symbol = Currency.getInstance(priceLocale).getSymbol();
                    try {
                        clean = clean.replace(symbol, "");
                        System.out.println("locale:" + priceLocale);
                        System.out.println("priceClean:" + clean);
                        // If parsing throws a ParseException, the price keeps the text with the
                        // symbol removed, unchanged.
                        String formartprice = String.format("%.2f", NumberFormat.getCurrencyInstance(priceLocale).parse(clean).doubleValue());
                        clean=formartprice.replace(",", ".");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    } finally {
                        clean.replace(",", ".");
                    }
                } else {
                    // Example: for "€1,99" with no matching locale, the comma step gives "€1.99",
                    // the pattern matches "1.99", and the leftover "€" becomes the symbol. If
                    // nothing is left over, the symbol stays "$". A price with no dot does not
                    // match, and its text is kept as it is.
                    String regex = "[0-9]*\\.[0-9]*";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(clean);
                    if (matcher.find()) {
                        // the matched number is the price, whatever remains is the currency symbol
                        String rest = clean.replace(matcher.group(), "");
                        clean = matcher.group();
                        if (!rest.equals("")) {
                            symbol = rest;
                        }
                    }
                }
                // Each product becomes one JSON entry holding its id, symbol, cleaned price and
                // currency code, and the whole list is sent in a single Success call.
                StarSkuDetail detail=new StarSkuDetail();
                detail.fpid=tp.getSku();
                detail.price_info=symbol;
                detail.price=clean;
                detail.currency=tp.getPriceCurrencyCode();
                result.add(detail.toJson());
            }
            if (sku_callback != null) {
                sku_callback.Success(result);
            }
        }

        @Override
        public boolean onPurchaseSuccess(Purchase info, boolean isSelf) {
            // Only in-app products are reported. For any other type nothing is passed on and the
            // pay activity is not finished, but true is still returned.
            String type = mBillingClient.getSkuType(info);
            if (type != null && type.equals("inapp")) {
                GooglePayLocalData data = new GooglePayLocalData();
                data.purchaseData = Base64.encodeBytes(info.getOriginalJson().getBytes());
                data.signature = Base64.encodeBytes(info.getSignature().getBytes());
                data.token = info.getPurchaseToken();
                if (pay_callback != null) {
                    // The second argument is the fixed text "pay success"; the signature is
                    // carried Base64-encoded inside the JSON in the first argument.
                    pay_callback.Success(data.toJson().toString(), "pay success");
                }
                payActivity.finish();
            }
            return true;
        }

        @Override
        public void onConsumeSuccess(String purchaseToken, boolean isSelf) {

        }

        @Override
        public void onAcknowledgePurchaseSuccess(boolean isSelf) {

        }

        @Override
        public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf) {
            // Errors are routed by which request failed; a purchase error reports Fail, shows a
            // toast and closes the pay activity.
            if (tag == GoogleBillingUtil.GoogleBillingListenerTag.SETUP) {
                isInit = false;
                if (init_callback != null)
                    init_callback.Fail();
            } else if (tag == GoogleBillingUtil.GoogleBillingListenerTag.QUERY) {
                if (sku_callback != null)
                    sku_callback.Fail("");
            } else if (tag == GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE) {
                if (pay_callback != null)
                    pay_callback.Fail("info == null");
                Toast.makeText(context, "PurchaseError", Toast.LENGTH_LONG).show();
                payActivity.finish();
            }
        }

        @Override
        public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int error, boolean isSelf) {
            if (tag == GoogleBillingUtil.GoogleBillingListenerTag.SETUP) {
                isInit = false;
                if (init_callback != null)
                    init_callback.Fail();
            } else if (tag == GoogleBillingUtil.GoogleBillingListenerTag.QUERY) {
                if (sku_callback != null) {
                    sku_callback.Fail("");
                }
            } else if (tag == GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE) {
                // Error code 1 is reported as Cancel. Any other code is reported as Fail, along
                // with a toast that shows the code.
                if (error == 1) {
                    if (pay_callback != null)
                        pay_callback.Cancel();
                    payActivity.finish();

                } else {
                    if (pay_callback != null)
                        pay_callback.Fail("info == null");
                    Toast.makeText(context, "PurchaseFail:" + error, Toast.LENGTH_LONG).show();
                    payActivity.finish();
                }
            }
        }
    };

    public static GooglePayCB getInstance() {
        if (_instance == null) {
            _instance = new GooglePayCB();
        }
        return _instance;
    }

    public void init(Activity activity, BaseBridge.GoogleBridge_InitcallBack callback) {
        context = activity;
        init_callback = callback;
        // init_callback stays set until the listener's setup result uses it in onSetupSuccess,
        // onError or onFail.
        mBillingClient = GoogleBillingUtil.getInstance().build(activity);
        mBillingClient.addOnGoogleBillingListener(context, mOnGoogleBillingListener);
    }

    public void GetSku(Activity activity, List<String> skus,
                       BaseBridge.GoogleBridge_GetSkucallBack callback) {
        // Before setup succeeds, the request is dropped without calling the callback, so the game
        // gets no answer.
        if (!isInit) return;
        context = activity;
        sku_callback = callback;
        String[] skuArray = skus.toArray(new String[skus.size()]);
        // The product ids are handed to the helper through a static setter before the in-app query
        // that reads them.
        GoogleBillingUtil.setSkus(skuArray, null);
        mBillingClient.queryInventoryInApp(activity);
    }

    public void setPayData(PayInfo info,
                           BaseBridge.GoogleBridge_PaycallBack back) {
        payInfo = info;
        pay_callback = back;
    }

    public void pay(final Activity activity) {
        // Relies on setPayData having stored payInfo first; if isInit is false, nothing happens
        // and no callback is called.
        if (!isInit) return;
        payActivity = activity;
        final GooglePayLocalData data = new GooglePayLocalData();
        data.acid = StarUtils.getACId(activity);
        data.cporderid = payInfo.cporderid;
        data.price = payInfo.price;
        data.fpid = payInfo.fpid;
        data.openid = payInfo.openid;
        data.zoneid = payInfo.zoneid;
        data.sign = payInfo.sign;
        // The order is saved through PayLocal, and its reply is handled in execute. The Play
        // purchase starts only when that reply is JSON containing "payid". Otherwise a toast is
        // shown and pay_callback is not called.
        PayLocal.saveFile(activity, data, new ReqTask.Delegate() {
            @Override
            public void execute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("payid")) {
                        mBillingClient.purchaseInApp(payActivity, payInfo.fpid);
                    } else {
                        Toast.makeText(context, "payid is null", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "get payid fail", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }
        });
    }


    public void queryInventory(Activity activity, BaseBridge.GoogleBridge_CheckOrdercallBack callback) {
        context = activity;
        checkorder_callback = callback;
        // Unlike the other request methods, this one answers Fail when billing is not ready, so
        // the caller still gets a reply.
        if (!isInit) {
            if (callback != null) {
                callback.Fail();
            }
            return;
        }
        mBillingClient.queryPurchasesInApp(activity);
    }

    public void consume(Activity activity, String purchaseToken) {
        // Before setup succeeds this returns without consuming anything.
        if (!isInit) return;
        context = activity;
        mBillingClient.consumeAsync(activity, purchaseToken);
    }

    private Locale findLocale(String priceData) {
        // Goes through the installed locales and returns the first one that has a currency and
        // whose country code starts the price string. Example: "US$4.99" starts with "US", so a
        // locale whose country is US can match.
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                // skips locales without a currency
                Currency.getInstance(locale);
                if (priceData.startsWith(locale.getCountry())) {
                    return locale;
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    public void onDestroy(Activity context) {
        // Releases the billing helper for this activity; the singleton's isInit and stored
        // callbacks are left as they are.
        GoogleBillingUtil.getInstance().onDestroy(context);
    }
}
