/*
 * Helpers for Huawei in-app purchases and player info, built on the HMSAgent wrappers. A payment
 * starts with pay, which first saves a local order record and launches the purchase only when the
 * save reply carries a payid; doPay then routes the result code. Delivery goes through
 * doCheckOrderSuccessHandler, which lists owned purchases, verifies each signature with
 * GlobalParam.PAY_RSA_PUBLIC, posts it to the game server through detailPayment and consumes it
 * once the server answers code 0. Product queries use createSkuReq, and parseSkuData turns the
 * result into StarSkuDetail JSON, splitting each display price into a symbol and a number.
 */
package com.xl.lrbattle.huawei.v4;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.v4.android.hms.agent.HMSAgent;
import com.huawei.v4.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.v4.android.hms.agent.pay.PaySignUtil;
import com.huawei.v4.android.hms.agent.pay.handler.CheckOrderHandler;
import com.huawei.v4.android.hms.agent.pay.handler.ConsumeProductHandler;
import com.huawei.v4.android.hms.agent.pay.handler.PayHandler;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.huawei.GlobalParam;
import com.xl.lrbattle.huawei.StarSDK_huawei;
import com.xl.utils.PayLocal;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HWUtils
{
	// 创建购买请求，传入商品id和开发者透传信息
		public static PurchaseIntentReq createPayReq(String productId, String developerPayload)
		{
		
			// 构造PurchaseIntentReq对象,购买商品id为productId的商品
			PurchaseIntentReq req = new PurchaseIntentReq();
			// 商品id
			req.setProductId(productId);
			// 商品类型：  0：消耗型商品；  1：非消耗型商品； 2：订阅型商品
			req.setPriceType(0);
			
			// In pay the game's order id is passed as this payload, so it travels with the
			// purchase.
			req.setDeveloperPayload(developerPayload);
			return req;
		}
		/**
		 * Saves the order locally, then starts the Huawei purchase of fpid from the save callback,
		 * so nothing is bought unless the save reply holds a payid.
		 */
		public static void pay(StarPayInfo payInfo)
		{
	        // A price that is not a decimal number throws here, before anything is saved.
	        float pf = Float.parseFloat(payInfo.price);
	        String price = String.format("%.2f", pf);
	        String productname = payInfo.productName;
	        final String cporderid = payInfo.cporderid;
	        final String fpid = payInfo.fpid;
			PayLocal.SaveLocalData data = new PayLocal.SaveLocalData();
			data.acid = StarUtils.getACId(StarSDK.currentActivity);
			data.cporderid = payInfo.cporderid;
			data.price = payInfo.price;
			data.fpid = payInfo.fpid;
			data.openid = payInfo.openid;
			// The purchase is started inside this callback, so the local record exists before the
			// purchase dialog opens.
			PayLocal.saveFile(StarSDK.currentActivity, data, new ReqTask.Delegate()
			{
				
				@Override
				public void execute(String resultpaylocal)
				{
					
					try
					{
						// A reply that is not JSON, or that lacks payid, ends here with no
						// purchase and no message to the game.
						JSONObject json = new JSONObject(resultpaylocal);
						if (json.has("payid"))
						{
							HMSAgent.Pay.productPay(createPayReq(fpid,cporderid), new PayHandler() {
									@Override
									public void onResult(int retCode, PurchaseResultInfo purchaseResultInfo) {
										doPay(retCode, purchaseResultInfo);
									}
							});
						}
					}
					catch (Exception e)
					{

						e.printStackTrace();
                          
					}
					
				}
			});
			
		}

		// 处理购买结果
		public static void doPay(int retCode, PurchaseResultInfo purchaseResultInfo) {
		    // Only codes -1, 0, 60000 and 60051 are handled, and any other code sends nothing.
		    // Every call to doCheckOrderSuccessHandler here passes false, so the order check
		    // itself reports nothing and only the pay messages below reach the game.
		    if(retCode == -1){
		        //其他错误
		    	doCheckOrderSuccessHandler(false);
		    }else if(retCode == 0){
		        //成功，验证签字并交付商品。

		    	if (PaySignUtil.checkSign(purchaseResultInfo, GlobalParam.PAY_RSA_PUBLIC)) {
					// On a valid signature the owned-purchase check runs to deliver and consume
					// the order, and success is reported at once, without waiting for the server.
					doCheckOrderSuccessHandler(false);
					StarSDK.getInstance().SendPayMessage("0",
							"支付成功");
				} else {
					// A bad signature reports failure, and this path does not consume the
					// purchase.
					StarSDK.getInstance().SendPayMessage("-1",
							"支付失败");
				}
		    }else if(retCode == 60000){
		        //用户取消，商品未被交付
		    	StarSDK.getInstance().SendPayCancelMessage("0");
		    }else if( retCode == 60051){
		        //订单已被支付。验证签字并交付商品。
		    	doCheckOrderSuccessHandler(false);
		    }
		}
	 // 创建获取商品信息的请求，传入商品id
	  public static ProductInfoReq createSkuReq(List<String> productIds) {
		  
	    // 构造ProductInfoReq对象,查询商品详细信息
	    ProductInfoReq req = new ProductInfoReq();
	    // 商品类型如下：0：消耗型； 1：非消耗型； 2：订阅
	    req.setPriceType(0);

	    // 商品id列表，用于指定查询的商品
	    req.setProductIds(productIds);


	    return req;
	  }

	  // 解析商品信息
	  public static List<JSONObject> parseSkuData(ProductInfoResult productInfoResult) {
		  
			List<JSONObject> jsonSkus = new ArrayList<JSONObject>();
	    List<ProductInfo> orderedProductList = productInfoResult.getProductInfoList();
	    // A null product list yields null rather than an empty list, so callers must tell the two
	    // apart.
	    if (orderedProductList != null) {
	      for (int i = 0; i < orderedProductList.size(); i++) {
	        ProductInfo productInfo = orderedProductList.get(i);
	        // Index 0 holds the currency symbol and index 1 the number, as filled by
	        // getCleanPrice.
	        ArrayList<String> cleanPrice = getCleanPrice(productInfo);
	        System.out.println("getProductDetails: No=" + productInfo.getProductId()+ "\n getCurrency=" + productInfo.getCurrency()+
	        		"\n getProductName=" + productInfo.getProductName() +
	        		"\n Price=" + productInfo.getPrice()+
	        		"\n price_info=" + cleanPrice.get(0)+
	        		"\n price=" + cleanPrice.get(1)+"\n");
	       

			StarSkuDetail sku = new StarSkuDetail();
			sku.fpid = productInfo.getProductId();
			sku.price_info = cleanPrice.get(0);
			sku.price = cleanPrice.get(1);
			sku.productName = productInfo.getProductName();
			sku.productInfo = productInfo.getProductDesc();
			sku.currency = productInfo.getCurrency();
			// One JSON object per product, in the order Huawei returned them.
			jsonSkus.add(sku.toJson());
	      }
			return jsonSkus;
	    } else {
	     return null;
	    }
	  }

		/**
		 * Returns the first available locale whose country code starts the price string; for
		 * example, a price "US$0.99" matches a locale with country US. Currency.getInstance throws
		 * for locales without a usable country, such as a language-only locale whose empty country
		 * would prefix every string, and the catch skips them. Returns null when none match.
		 */
		private static Locale findLocale(String priceWithCurrency) {
			for (Locale locale : Locale.getAvailableLocales()) {
				try {
					Currency.getInstance(locale);
					if (priceWithCurrency.startsWith(locale.getCountry())) {
						return locale;
					}
				} catch (Exception exception) {
				}
			}
			return null;
		}

		/**
		 * Returns a two-item list, symbol then number, with commas turned into dots. With a
		 * matched locale, the symbol comes from its currency and the rest is parsed with that
		 * locale's currency format and printed to two decimals; a parse failure keeps the
		 * comma-replaced text.
		 */
		private static ArrayList<String> getCleanPrice(ProductInfo productInfo) {
			ArrayList<String> cleanPrice = new ArrayList<String>();
			Locale priceLocale = findLocale(productInfo.getPrice());
			// Fallback symbol, used when neither branch finds one.
			String symbol = "$";
			String clean = productInfo.getPrice().replace(",", ".");
			if (priceLocale != null) {
				Currency currency = Currency.getInstance(priceLocale);
				symbol = currency.getSymbol();
				try {
					String removeSymbol = clean.replace(currency.getSymbol(), "");
					// String.format follows the default locale, which may print a decimal comma,
					// so the result is converted to a dot again.
					clean = String.format("%.2f",
							NumberFormat.getCurrencyInstance(priceLocale).parse(removeSymbol).doubleValue()).replace(",", ".");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				// Without a locale, the first run of digits around a dot is the number and
				// whatever text remains is the symbol: "¥6.00" gives "¥" and "6.00". A price with
				// no dot does not match, so the whole text stays as the number with "$" as the
				// symbol.
				Matcher matcher = Pattern.compile("[0-9]*\\.[0-9]*").matcher(clean);
				if (matcher.find()) {
					String rest = clean.replace(matcher.group(), "");
					if (!rest.equals("")) {
						symbol = rest;
					}
					clean = matcher.group();
				}
			}
			cleanPrice.add(symbol);
			cleanPrice.add(clean);
			return cleanPrice;
		}

		/**
		 * Lists the owned purchases and handles each one separately, taking its signature from the
		 * same index in the signature list. When isSend is true the game gets one check-order
		 * message per purchase; a null result or list sends nothing at all, and retCode is not
		 * looked at.
		 */
		public static void doCheckOrderSuccessHandler(final boolean isSend) {
			HMSAgent.Pay.checkOrder(new CheckOrderHandler() {
				@Override
				public void onResult(int retCode, OwnedPurchasesResult ownedPurchases) {

					if (ownedPurchases != null
							&& ownedPurchases.getInAppPurchaseDataList() != null) {
						for (int i = 0; i < ownedPurchases
								.getInAppPurchaseDataList().size(); i++) {

							String inAppPurchaseData = ownedPurchases
									.getInAppPurchaseDataList().get(i);
							String inAppSignature = ownedPurchases
									.getInAppSignature().get(i);

							// 用应用的公钥验签
							boolean checkPayStatus = PaySignUtil
									.checkSign(inAppPurchaseData,
											inAppSignature,
											GlobalParam.PAY_RSA_PUBLIC);
							// Only verified purchases go to the server; a failed check reports -1
							// and leaves the purchase owned.
							if (checkPayStatus) {
								// 验签成功后交由服务器处理订单
								detailPayment(inAppPurchaseData, inAppSignature, new ReqTask.Delegate(){

									@Override
									public void execute(String result)
									{
										try
										{
											JSONObject jo = new JSONObject(result);
											// Server code 0 accepts the order, and the token the
											// server returns is the one consumed, so consumption
											// follows server delivery.
											if (jo.optString("code").equals("0"))
                                            {
												HMSAgent.Pay.consumeProduct(jo.optString("token"), new ConsumeProductHandler() {
													@Override
													public void onResult(int i, ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
															// Success is reported once the consume call returns,
															// whatever its result code.
															if (isSend) {
																StarSDK.getInstance().SendCheckOrderMessage("0");
															}
													}
												});
											} else {

												if (isSend) {
													StarSDK.getInstance().SendCheckOrderMessage("-1");
												}
											}
										}
										catch (JSONException e)
										{
											// A reply that is not JSON sends no message, even when
											// isSend is true.
											e.printStackTrace();
										}
										
									}
									
								});
							} else {

								if (isSend) {
									StarSDK.getInstance().SendCheckOrderMessage("-1");
								}
							}
						}
					}
				}
			});
		}
		/**
		 * POSTs the account id, the openid kept in shared data, and the purchase data and
		 * signature to the PayHuawei notify URL; the server's raw reply goes to delegate.
		 */
		public static void detailPayment(String inAppPurchaseData,String inAppSignature, ReqTask.Delegate delegate) {
			Map<String,String> params = new HashMap<String,String>();
			params.put("acid",StarUtils.getACId(StarSDK.currentActivity));
			params.put("openid",StarSDK_huawei.sharedata.GetShareData("openid"));
			params.put("InAppPurchaseData", inAppPurchaseData);
			params.put("InAppSignature", inAppSignature);
			ReqTask task = new ReqTask(delegate,params,StarSDK.getInstance().getNotifyURL("PayHuawei"),"POST");
			task.execute();
		}
		/**
		 * Copies the role fields into AppPlayerInfo and hands them to Huawei games; the save
		 * result is ignored.
		 */
		public static void savePlayerInfo(StarExtendDataInfo extendInfo) {
			AppPlayerInfo playerInformation = new AppPlayerInfo();

			playerInformation.area = extendInfo.userServerId;		   // 区服信息
			playerInformation.rank = extendInfo.userLv; 			   //等级信息
			playerInformation.role = extendInfo.userName; 			   //角色名称信息

			playerInformation.sociaty = extendInfo.userPartyName; 	   //帮派名称信息
			playerInformation.playerId = extendInfo.openid;//开发者用户ID

			HMSAgent.Game.savePlayerInfo(playerInformation, new SaveInfoHandler() {

				@Override
				public void onResult(int retCode)
				{
					
				}
			});
		}
}
