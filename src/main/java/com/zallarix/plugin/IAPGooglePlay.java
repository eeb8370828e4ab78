/*
 * Connects an in-app billing helper (PayHelper) to the InterfaceIAP contract and to static entry
 * points that engine code calls for purchase, inventory query, consumption and SKU detail lookup.
 * The calls are linked by shared static state: the activity, the single instance, the public key,
 * the pending productId/orderId and the lazily built payHelper. configDeveloperInfo must store the
 * key before initAndCallFunc can build and set up the helper. Entry points post tasks to the main
 * thread, while the worker methods buy, query, queryAll and _getSkuDetails use payHelper directly
 * and so require it to exist. Results return through payResult, googlePlayQueryCallback and
 * Cocos2dxHelper native callbacks.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;

import com.zallarix.googleplay.PayHelper;
import org.evtevel.lib.Cocos2dxHelper;
import com.evtevel.extend.DYUtility;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPGooglePlay implements InterfaceIAP {
	/**
	 * Selectors for initAndCallFunc: each one picks which failure callback answers when the plugin
	 * is not configured, and is carried into IapInitCallback for the step after setup.
	 */
	public static final int FUNCTION_QUERY = 0;
	public static final int FUNCTION_QUERY_ALL = 1;
	public static final int FUNCTION_CONSUME = 2;
	public static final int FUNCTION_BUY = 3;
	public static final int FUNCTION_GETSKUDETAILS = 4;

	/**
	 * Set by the constructor and static, so the static entry points and payResult all act for the
	 * most recently constructed plugin.
	 */
	private static Activity activity = null;
	private static IAPGooglePlay instance = null;

	/**
	 * Built lazily by initAndCallFunc and reused until onDestroy disposes of it and sets it back
	 * to null.
	 */
	public static PayHelper payHelper = null;
	public static String base64EncodedPublicKey = "";
	/**
	 * The pending purchase, set by payForProduct and read later by buy on the main thread; a
	 * second payForProduct before buy runs replaces it.
	 */
	static String productId = null;
	private static String orderId = null;

	public static boolean isInitilized = false;
	private static boolean debugMode = false;

	/**
	 * Always logs, while LogD stays silent unless debugMode is on.
	 */
	public static void LogE(String msg, Exception e) {
		Log.e("IAPGooglePlay", msg, e);
		e.printStackTrace();
	}

	public static void LogD(String msg) {
		if (debugMode) {
			Log.d("IAPGooglePlay", msg);
		}
	}

	/**
	 * The context must be an Activity or the cast throws ClassCastException; each construction
	 * overwrites the static activity and instance.
	 */
	public IAPGooglePlay(Context context) {
		activity = (Activity) context;
		instance = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		try {
			base64EncodedPublicKey = cpInfo.get("encodeKey");
		} catch (Exception e) {
			LogE("Developer info is wrong!", e);
			Cocos2dxHelper.nativeLogToEngine("DY_IAP:Developer info is wrong:" + e.toString());
		}
	}

	@Override
	public void payForProduct(Hashtable<String, String> info) {
		// Fails with status 1 when there is no network, or when productId or order is missing or
		// empty. Otherwise it stores both and schedules IapInitBuyTask. Example: productId
		// "gem_10" with order "" yields payResult(1, "DY_IAP:params error") and no task.
		String strNetworkType = "Network unreachable!";
		boolean isAvailable =  DYUtility.isNetworkAvailable(activity);
		if(isAvailable){
			LogD("DY_IAP:payForProduct invoked " + info.toString());
			try {
				productId = info.get("productId");
				orderId = info.get("order");
				if (productId == null || orderId == null || productId.length() == 0
						|| orderId.length() == 0) {
					payResult(1, "DY_IAP:params error");
					return;
				}
			} catch (Exception e) {
				payResult(1, "Get Product info parse error:" + e.toString());
				return;
			}
			PluginWrapper.runOnMainThread(new IapInitBuyTask(this));

		}else{
			payResult(1, strNetworkType);
		}
	}

	/**
	 * Precondition: a constructed plugin and a non-empty key. Without them, each of the five func
	 * values gets its matching failure reply and the method returns. An unrecognised func gets no
	 * reply. Otherwise setup restarts on every call, and func and both arrays are handed to
	 * IapInitCallback.
	 */
	public static void initAndCallFunc(int func, String[] queryProductArray, String[] tokenArray) {
		if (activity == null
				|| base64EncodedPublicKey == null
				|| base64EncodedPublicKey.length() <= 0) {
			switch (func) {
			case FUNCTION_QUERY:
			case FUNCTION_QUERY_ALL:
				googlePlayQueryCallback(false, new String[] { "plugin not init or key is null!" }, new String[0],
						new String[0], new String[0]);
				break;
			case FUNCTION_CONSUME:
				Cocos2dxHelper.nativeGooglePlayConsumeCallback(false, "plugin not init or key is null!");
				break;
			case FUNCTION_BUY:
				payResult(1, "plugin not init or key is null!");
				break;
			case FUNCTION_GETSKUDETAILS:
				Cocos2dxHelper.nativeGPGetSkuDetailsCallback(false, new JSONArray().toString(),
						"plugin not init or key is null!");
				break;
			}
			return;
		}
		// Built once, from the application context. A key changed afterwards takes effect only
		// after onDestroy clears the helper, so a fresh one is built.
		if (payHelper == null) {
			payHelper = new PayHelper(activity.getApplicationContext(), base64EncodedPublicKey);
			if (debugMode) {
				payHelper.setDebugLogging(true);
			}
		}
		payHelper.startSetup(new IapInitCallback(func, queryProductArray, tokenArray));
	}

	public static void googlePlayQuery(String[] query_info_array) {
		PluginWrapper.runOnMainThread(new IapQueryTask(query_info_array));
	}

	/**
	 * Copies the SKUs into a list for queryInventory; GooglePlayQueryListener receives the
	 * outcome.
	 */
	public static void query(String[] query_info_array) {
		ArrayList<String> array = new ArrayList<String>();
		for (int i = 0; i < query_info_array.length; ++i) {
			array.add(query_info_array[i]);
		}
		payHelper.queryInventory(array, new GooglePlayQueryListener());
	}

	public static void queryAll() {
		payHelper.queryInventoryWithoutSkus(new GooglePlayQueryListener());
	}

	public static void googlePlayConsume(String[] productId, String[] token) {
		PluginWrapper.runOnMainThread(new IapConsumeTask(productId,
				token));
	}

	/**
	 * Pairs the arrays by index, so tokenArray must be at least as long as productIdArray or an
	 * ArrayIndexOutOfBoundsException is thrown; extra tokens are ignored. Example: 2 SKUs with 3
	 * tokens logs sizes 2 and 2.
	 */
	public static void consume(String[] productIdArray, String[] tokenArray) {
		ArrayList<String> productIds = new ArrayList<String>();
		ArrayList<String> tokens = new ArrayList<String>();
		for (int i = 0; i < productIdArray.length; ++i) {
			productIds.add(productIdArray[i]);
			tokens.add(tokenArray[i]);
		}

		Cocos2dxHelper.LogToEngine("google play start consume!sku size is:"
						+ productIds.size() + ";token size is:" + tokens.size());

		// This path reports a missing helper through the consume callback instead of dereferencing
		// it.
		if (payHelper == null) {
			Cocos2dxHelper.nativeGooglePlayConsumeCallback(false, "GP:payHelper is null!");
		} else {
			payHelper.consume(productIds, tokens, new ConsumeResultListener());
		}

	}

	public static void GPGetSkuDetails(String[] skus) {
		getSkuDetails(skus);
	}

	/**
	 * Runs AdvertisingIdFetcher on a new thread, off the caller's thread.
	 */
	public static void getAdvertisingId() {
		Thread thread = new Thread(new AdvertisingIdFetcher());

		thread.start();
	}

	/**
	 * Does nothing if no helper was built. Clearing it makes the next initAndCallFunc build a
	 * fresh one with the current key.
	 */
	public static void onDestroy() {
		if (payHelper != null) {
			payHelper.dispose();
			payHelper = null;
			isInitilized = false;
		}
	}

	/**
	 * Forwards every activity result to the helper. It is dropped when no helper exists.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (payHelper != null){
			payHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Uses the productId and orderId stored by payForProduct with request code 1001; the flow's
	 * outcome goes to GooglePlayPayCallback.
	 */
	public static void buy() {
		Cocos2dxHelper.LogToEngine("GP:googleplay start buy!");
		payHelper.launchPurchaseFlow(activity, productId, 1001, orderId, new GooglePlayPayCallback());
	}


	public static void getSkuDetails(String[] array){
		PluginWrapper.runOnMainThread(new GetSkuDetailsTask(array));
	}

	/**
	 * getBillingCode synchronously fills list for the "inapp" type. On code 0, each returned SKU
	 * becomes one JSON object and the array is sent as a success. Any other code sends an empty
	 * array with "Error!code:" plus the code, e.g. 6 gives "Error!code:6".
	 */
	public static void _getSkuDetails(String[] array){
		ArrayList<String> skuList = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			skuList.add(array[i]);
		}
		ArrayList<com.zallarix.googleplay.util.SkuDetails> list = new ArrayList<com.zallarix.googleplay.util.SkuDetails>();
		int billingCode = payHelper.getBillingCode("inapp", skuList, list);

		JSONArray queryResult = new JSONArray();
		if (billingCode == 0) {
			int size = list.size();

			for (int i = 0; i < size; i++) {
				com.zallarix.googleplay.util.SkuDetails skuDetails = list.get(i);
				JSONObject queried = new JSONObject();
				try {
					queried.put("productId", skuDetails.getSku());
					queried.put("title", skuDetails.getTitle());
					queried.put("price", skuDetails.getPrice());
					queried.put("price_currency_code", skuDetails.getPriceCurrencyCode());
					queried.put("description", skuDetails.getDescription());
					queried.put("price_amount_micros", skuDetails.getPriceAmountMicros());
				} catch (JSONException e) {
					// A failed put still appends the partly filled object, so the array keeps one
					// entry per SKU.
					e.printStackTrace();
				}
				queryResult.put(queried);
			}
			Cocos2dxHelper.nativeGPGetSkuDetailsCallback(
					true,
					queryResult.toString(),
					"Success!");
		} else {
			Cocos2dxHelper.nativeGPGetSkuDetailsCallback(
					false,
					queryResult.toString(),
					"Error!code:" + billingCode);
		}
	}

	@Override
	public void setDebugMode(boolean debug) {
		// Stored statically so that a helper created later picks it up in initAndCallFunc; an
		// existing helper is updated at once.
		debugMode = debug;
		if(payHelper != null){
			payHelper.setDebugLogging(debug);
		}
	}

	@Override
	public String getSDKVersion() {
		return "3.2";
	}
	@Override
	public String getPluginVersion() {
		return "3.2";
	}
	/**
	 * IAPWrapper posts the result to the game thread, tagged with the last constructed instance.
	 */
	public static void payResult(int paymentStatus, String statusInfo) {
		IAPWrapper.notifyPayResult(instance, paymentStatus, statusInfo);
	}

	public static void googlePlayQueryCallback(boolean isSuccess, String[] productIdArray, String[] orderIdArray,
											   String[] purchaseTokenArray, String[] receiptArray) {
		// Query results are delivered on the game thread rather than on the listener's thread.
		PluginWrapper.runOnGameThread(new GooglePlayQueryCallbackTask(isSuccess, productIdArray, orderIdArray, purchaseTokenArray, receiptArray));
	}

	@Override
	public void getOrderId(String extraOrderId) {}
}
