/*
 * Drives ONE store in-app billing as one shared object around a single PurchaseClient. init
 * connects the client, and the connection listener sets isInit and reports success; GetSku, pay,
 * queryInventory and consume reach the store only after that. A payment needs setPayData, then pay
 * from the pay screen. pay saves a local order record, checks billing support and launches the
 * purchase flow. The purchase result comes back through sendPurchase and the main-thread handler.
 * Purchases that pass through sendPurchase are kept by token so consume can find them later.
 */
package com.calrelio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.drameno.BaseBridge;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.google.GooglePayLocalData;
import com.xl.lrbattle.google.PayInfo;
import com.xl.utils.Base64;
import com.xl.utils.PayLocal;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OneStorePayCB {
	private static OneStorePayCB _instance;
	public static OneStorePayCB getInstance() {
		if (_instance == null) {
			_instance = new OneStorePayCB();
		}
		return _instance;
	}
	
	private final String TAG = this.getClass().getSimpleName();
    /**
     * Version sent with each query, purchase, billing-check and consume request below.
     */
    private static final int IAP_API_VERSION = 5;
    public PurchaseClient mPurchaseClient;
    private static final int LOGIN_REQUEST_CODE = 1001;
    /**
     * Request code for the purchase flow; the pay screen hands every activity result to the client
     * whatever its code.
     */
    private static final int PURCHASE_REQUEST_CODE = 2001;
    
    public Context context;
    /**
     * Becomes true only in onConnected and is never cleared, not by a later init, a disconnect or
     * onDestroy.
     */
    private boolean isInit = false;
    /**
     * Ids from the latest init; GetSku queries exactly these.
     */
    private ArrayList<String> skuids;
	private BaseBridge.GoogleBridge_InitcallBack init_callback;
	
	private PayInfo payInfo;
	private BaseBridge.GoogleBridge_PaycallBack pay_callback;
	/**
	 * Pay screen passed to pay(); the handler and the purchase-flow error paths finish it.
	 */
	private Activity payActivity;
	
	private BaseBridge.GoogleBridge_GetSkucallBack sku_callback;
	private BaseBridge.GoogleBridge_CheckOrdercallBack checkorder_callback;
	/**
	 * Maps the Base64 token built by sendPurchase to the store's purchase record, so
	 * consume(token) can hand the full record back. Only tokens produced in this process are
	 * present.
	 */
	private HashMap<String, PurchaseData> purchaseData = new HashMap<String, PurchaseData>();
	
	/**
	 * Delivers purchase success on the main thread, then closes the pay screen; assumes pay() has
	 * already set payActivity and pay_callback.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
		    super.handleMessage(msg);	
		    String purchaseData = msg.getData().getString("purchaseData");
		    
		    pay_callback.Success(purchaseData,"pay success");
		    payActivity.finish();
		}
	};

    /**
     * Turns each product into a StarSkuDetail with only id and price filled (price_info and
     * currency stay empty), then hands the whole JSON list to sku_callback in one call.
     */
    PurchaseClient.QueryProductsListener mQueryProductsListener = new PurchaseClient.QueryProductsListener() {
        @Override
        public void onSuccess(List<ProductDetail> productDetails) {
            Log.d(TAG, "queryProductsAsync onSuccess, " + productDetails.toString());
            List<JSONObject> sku = new ArrayList<JSONObject>();
            for (ProductDetail productDetail : productDetails) {
            	StarSkuDetail data = new StarSkuDetail();
                data.fpid = productDetail.getProductId();
                data.price_info = "";
                data.price = productDetail.getPrice();
                data.currency = "";
                sku.add(data.toJson());               
            }           
            if (sku_callback != null) {
            	sku_callback.Success(sku);
            }
            		
        }

        // Each error path here calls Fail with an empty message, except the update case, which
        // opens the store's update flow and leaves sku_callback uncalled.
        @Override
        public void onError(IapResult iapResult) {
            Log.e(TAG, "queryProductsAsync onError, " + iapResult.toString());
            if (sku_callback != null) {
            	sku_callback.Fail("");
            }
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "queryProductsAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
            if (sku_callback != null) {
            	sku_callback.Fail("");
            }
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "queryProductsAsync onError, 비정상 앱에서 결제가 요청되었습니다");
            if (sku_callback != null) {
            	sku_callback.Fail("");
            }
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "queryProductsAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
            updateOrInstallOneStoreService();            
        }
    };

    PurchaseClient.ServiceConnectionListener mServiceConnectionListener = new PurchaseClient.ServiceConnectionListener() {
        @Override
        public void onConnected() {
            Log.d(TAG, "Service connected");
            // Set before init_callback runs, so a query started from Success, as doGetSku does,
            // passes the isInit guard.
            isInit = true;

            // This is the callback from the most recent init call.
            init_callback.Success();
        }

        // Only logs; isInit stays true after a disconnect.
        @Override
        public void onDisconnected() {
            Log.d(TAG, "Service disconnected");
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "connect onError, \u9797\u6133\u59e2\u97f1\u72be\u67ce \u9779\u6eca\u7b98\u9780\u308c\u66a0\u979a? \u9790\u547a\u5d43\u979a\u9519\u59fc\u81e7? \u9803\u52f3\u6ba7\u9803\u2547\u5ab9\u96fc?");
            updateOrInstallOneStoreService();
        }
    };

    PurchaseClient.BillingSupportedListener mBillingSupportedListener = new PurchaseClient.BillingSupportedListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "isBillingSupportedAsync onSuccess");           
            // The purchase is launched on the pay screen, which hands its result back, with
            // cporderid as the developer payload that ties the store order to the game order.
            mPurchaseClient.launchPurchaseFlowAsync(
            		IAP_API_VERSION
                    ,payActivity
                    ,PURCHASE_REQUEST_CODE
                    ,payInfo.fpid
                    ,""
                    ,IapEnum.ProductType.IN_APP.getType()
                    , payInfo.cporderid
                    ,""
                    ,false
                    , mPurchaseFlowListener
            );
        }

        // These error paths only log: pay_callback is not called and payActivity is not finished.
        @Override
        public void onError(IapResult iapResult) {
            Log.e(TAG, "isBillingSupportedAsync onError, " + iapResult.toString());
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "isBillingSupportedAsync onError, \u9797\u6133\u59e2\u97f1\u72be\u67ce \u9779\u6eca\u7b98\u9780\u308c\u6aa7 \u9790\u74e3\u8236\u979a? \u9803? \u977e? \u9790\u55e2\u59f7\u96fc\u5827\u5adf");
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "isBillingSupportedAsync onError, \u724d\u52f3\u723c\u9778? \u978e\u8198\u68ce\u9779? \u74f4\u529e\u7245\u81e7? \u9796\u65cd\u7b94\u9705\u6a43\u68c3\u9780\u60e6\u5ab9\u96fc?");
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "isBillingSupportedAsync onError, \u9797\u6133\u59e2\u97f1\u72be\u67ce \u9779\u6eca\u7b98\u9780\u308c\u66a0\u979a? \u9790\u547a\u5d43\u979a\u9519\u59fc\u81e7? \u9803\u52f3\u6ba7\u9803\u2547\u5ab9\u96fc?");
            updateOrInstallOneStoreService();
        }
    };

    /**
     * Success goes through sendPurchase with isCreate true, which posts to the handler that
     * reports to the game and closes the pay screen. No other path here calls pay_callback.
     */
    PurchaseClient.PurchaseFlowListener mPurchaseFlowListener = new PurchaseClient.PurchaseFlowListener() {
        @Override
        public void onSuccess(PurchaseData purchaseData) {
            Log.d(TAG, "launchPurchaseFlowAsync onSuccess, " + purchaseData.toString());
            sendPurchase(purchaseData,true);           
            
        }

        // Shows the store's error description as a toast, then closes the pay screen. The remote
        // and security cases close it silently, and the update case leaves it open.
        @Override
        public void onError(IapResult iapResult) {
            Toast.makeText(context, iapResult.getDescription(), Toast.LENGTH_LONG).show();
            payActivity.finish();
        }

        @Override
        public void onErrorRemoteException() {
            payActivity.finish(); 
        }

        @Override
        public void onErrorSecurityException() {
            payActivity.finish(); 
        }

        @Override
        public void onErrorNeedUpdateException() {
        	updateOrInstallOneStoreService();
        }
    };

    PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new PurchaseClient.QueryPurchaseListener() {
        @Override
        public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
            Log.d(TAG, "queryPurchasesAsync onSuccess, " + purchaseDataList.toString());           
            List<GooglePayLocalData> datas = new ArrayList<GooglePayLocalData>();
            boolean isHadOrder = false;
            // An entry is kept only when the queried product type is IN_APP, the type queried.
            for (int i = 0; i < purchaseDataList.size(); i++) {
				PurchaseData data = purchaseDataList.get(i);
				if (IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType)) {
					// isCreate false records the purchase in the token map without posting to the
					// handler, so an unconsumed order found here can later be consumed by its
					// token.
					GooglePayLocalData d = sendPurchase(data,false);
					datas.add(d);	
					isHadOrder = true;
				}
				
			}            
            // One answer per purchase, counted from 1 up to the number found; none found is a Fail.
            if (checkorder_callback != null) {
            	// With three IN_APP purchases the callback gets Success(true, d, 1, 3), then
            	// (true, d, 2, 3) and (true, d, 3, 3).
            	for (int i = 0; i < datas.size(); i++) checkorder_callback.Success(isHadOrder, datas.get(i), i + 1, datas.size());
            	if (datas.isEmpty()) checkorder_callback.Fail();
			}                   
        }

        // Every error path except the update case ends in Fail.
        @Override
        public void onError(IapResult iapResult) {
            Log.e(TAG, "queryPurchasesAsync onError, " + iapResult.toString());
            if (checkorder_callback != null) {
            	checkorder_callback.Fail();
            }
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "queryPurchasesAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
            if (checkorder_callback != null) {
            	checkorder_callback.Fail();
            }
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "queryPurchasesAsync onError, 비정상 앱에서 결제가 요청되었습니다");        
            if (checkorder_callback != null) {
            	checkorder_callback.Fail();
            }
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "queryPurchasesAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
            updateOrInstallOneStoreService();            
        }
    };

    /**
     * Consume results are only logged; no caller is told the outcome.
     */
    PurchaseClient.ConsumeListener mConsumeListener = new PurchaseClient.ConsumeListener() {
        @Override
        public void onSuccess(PurchaseData purchaseData) {
            Log.d(TAG, "consumeAsync onSuccess, " + purchaseData.toString());                   
        }

        @Override
        public void onError(IapResult iapResult) {
            Log.e(TAG, "consumeAsync onError, " + iapResult.toString());
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "consumeAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "consumeAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "consumeAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
            updateOrInstallOneStoreService();            
        }
    };
    
    /**
     * Builds the record the game receives: Base64 of the purchase JSON and of the signature. The
     * token is also taken from the signature bytes, so token and signature hold the same text.
     */
    private GooglePayLocalData sendPurchase(PurchaseData data,boolean isCreate){
    	GooglePayLocalData d = new GooglePayLocalData();     
		
			d.purchaseData= Base64.encodeBytes(data.getPurchaseData().getBytes()); 
			d.signature = Base64.encodeBytes(data.getSignature().getBytes());         						
			d.token = Base64.encodeBytes(data.getSignature().getBytes());
			
			
			// Recording happens for both fresh and queried purchases, which is what lets
			// consume(token) find the store record.
			purchaseData.put(d.token, data);
        	// Only a fresh purchase is posted, as JSON under the "purchaseData" key that
        	// handleMessage reads, so pay_callback is always called on the main looper.
        	if (isCreate) {
        		Message msg = new Message();
        		Bundle b = new Bundle();
        		b.putString("purchaseData", d.toJson().toString());
        		msg.setData(b);
        		
        		handler.sendMessage(msg);  // 通知主线程
			}
        
        return d;
    }

    /**
     * Each call replaces context, skuids and the callback, then builds a new PurchaseClient with
     * the key from the app meta-data entry "onstore_publickey" and connects it. Success arrives in
     * mServiceConnectionListener.
     */
    public void init(Activity context,ArrayList<String> skuids,BaseBridge.GoogleBridge_InitcallBack init_callback) {
    	this.context = context;
    	this.skuids = skuids;
    	this.init_callback = init_callback;
    	 String key = StarUtils.getObjectFromApplicationMetaData(context, "onstore_publickey").toString();
         mPurchaseClient = new PurchaseClient(context, key);
         // isInit is not reset, so after an earlier connection the guards already pass while this
         // new client is still connecting.
         mPurchaseClient.connect(mServiceConnectionListener);
    }
    
    public void GetSku(Activity context,BaseBridge.GoogleBridge_GetSkucallBack sku_callback) {
		// Returns without calling sku_callback, so the caller hears nothing until the client has
		// connected.
		if (!isInit) {
			return;
		}
		this.sku_callback = sku_callback;
		this.context = context;
    	mPurchaseClient.queryProductsAsync(
    			IAP_API_VERSION
                ,skuids
                ,IapEnum.ProductType.IN_APP.getType()
                ,mQueryProductsListener);
    }
    
    

	/**
	 * Must run before pay(), which reads payInfo to build the local record and to launch the
	 * purchase.
	 */
	public void setPayData(PayInfo payInfo,BaseBridge.GoogleBridge_PaycallBack pay_callback) {
		this.payInfo = payInfo;
		this.pay_callback = pay_callback; 
	}
	/***
	 * 支付
	 */
	public void pay(Activity payActivity) {
		// Returns silently if the client has not connected; the pay screen is then left as it is.
		if (!isInit) {
			return;
		}
		this.payActivity = payActivity;
		GooglePayLocalData pd = new GooglePayLocalData();

		pd.acid = StarUtils.getACId(payActivity);
		pd.cporderid = payInfo.cporderid;
		pd.price = payInfo.price;
		pd.fpid = payInfo.fpid;
		pd.openid = payInfo.openid;
		pd.sign = payInfo.sign;

		// The billing check starts only when the saved record's result JSON has a payid. A missing
		// payid or an unparsable result only shows a toast: pay_callback is not called and the
		// screen stays open.
		PayLocal.saveFile(this.payActivity, pd, new ReqTask.Delegate() {
			@Override
			public void execute(String result) {
				JSONObject json = null;
				try {
					json = new JSONObject(result);
					if (json.has("payid")) {
						mPurchaseClient.isBillingSupportedAsync(
				    			IAP_API_VERSION
				                ,mBillingSupportedListener);
					} else {
						Toast.makeText(context, "payid is null", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(context, "get payid fail", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});
	}

     private void updateOrInstallOneStoreService() {
         // context always comes from an Activity parameter in init or GetSku, so the cast holds
         // once init has run.
         PurchaseClient.launchUpdateOrInstallFlow(((Activity)context));
     }
    
     /**
      * 订单查询
      * @param gameActivity
      * @param callback
      */
    public void queryInventory(Activity gameActivity, BaseBridge.GoogleBridge_CheckOrdercallBack callback) {
    	// Stored first; when the client has not connected, the caller is told Fail at once instead
    	// of waiting.
    	this.checkorder_callback = callback;
    	if (!isInit) {
    		if (callback != null) {
    			callback.Fail();  // 未初始化成功 通知调用失败
			}
			return;
		}
    	mPurchaseClient.queryPurchasesAsync(
    			 IAP_API_VERSION
    		        , IapEnum.ProductType.IN_APP.getType()
                 , mQueryPurchaseListener);
    	
	}
    
    /**
     * 消耗
     * @param context
     * @param token
     */
	public void consume(Activity context,String token) {
		if (!isInit) {
			return;
		}
		// The lookup finds only tokens recorded by sendPurchase; for any other token it yields
		// null, and that null is what gets passed to the store.
		mPurchaseClient.consumeAsync(
			    IAP_API_VERSION
			    , purchaseData.get(token)
			    ,mConsumeListener);
	}
	
	/**
	 * Ends the client's service connection; isInit and the token map are left unchanged.
	 */
	public void onDestroy() {
        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        mPurchaseClient.terminate();
	}
}
