/*
 * Sends a payment request to a caller-supplied URL. configDeveloperInfo stores the key.
 * payForProduct encrypts the dataInfo string with that key through
 * Cocos2dxHelper.nativeStrDesEncrypt, URL-encodes the result, appends it as a data parameter to
 * actionInfo and issues an asynchronous GET. ShenZhouFuPayCallback receives the reply. Each
 * failure before the request reports status 1 through payResult, which also logs to the engine.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;
import com.evtevel.extend.DYUtility;

public class IAPShenZhouFu implements InterfaceIAP {

	private static Activity activity = null;
	private static IAPShenZhouFu instance = null;

	private static boolean debugMode = false;

	/**
	 * Held per instance, unlike the static activity. It stays empty until configDeveloperInfo runs
	 * and becomes null if the map has no encodeKey.
	 */
	private String encodeKey = "";

	public static void LogE(String msg, Exception e) {
		Log.e("IAPShenZhouFu", msg, e);
		e.printStackTrace();
	}

	public static void LogD(String msg) {
		if (debugMode) {
			Log.d("IAPShenZhouFu", msg);
		}
	}

	/**
	 * The context must be an Activity; the last constructed instance is the one payResult reports
	 * for.
	 */
	public IAPShenZhouFu(Context context) {
		activity = (Activity) context;
		instance = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		try {
			encodeKey = cpInfo.get("encodeKey");
		} catch (Exception e) {
			LogE("Developer info is wrong!", e);
			Cocos2dxHelper.nativeLogToEngine("DY_IAP:Developer info is wrong!:"
					+ e.toString());
		}
	}

	@Override
	public void payForProduct(Hashtable<String, String> info) {
		String strNetworkType = "Network unreachable!";
		boolean isAvailable = DYUtility.isNetworkAvailable(activity);
		if (isAvailable) {
			LogD("DY_IAP:payForProduct invoked " + info.toString());
			String requestUrl;
			String actionValue;
			String data;
			try {
				requestUrl = info.get("requestUrl");
				actionValue = info.get("actionInfo");
				data = info.get("dataInfo");
			} catch (Exception e) {
				Cocos2dxHelper
						.nativeLogToEngine("DY_IAP:Get Product info parse error:"
								+ e.toString());
				payResult(1, "Get Product info parse error!");
				return;
			}
			LogD("request params before encode:" + data);

			String desEncode = Cocos2dxHelper.nativeStrDesEncrypt(data,
					encodeKey);
			LogD("request params after DES encode:" + desEncode);

			String urlEncode;
			try {
				// URL-encoding stops reserved characters in the encrypted text, such as & or =,
				// from splitting the query string.
				urlEncode = URLEncoder.encode(desEncode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Cocos2dxHelper.nativeLogToEngine("DY_IAP:encode error!");
				payResult(1, "encode error!");
				return;
			}
			LogD("RequestURL:" + requestUrl);
			LogD("request params after URL encode:" + urlEncode);
			// actionValue becomes the query string. Example: actionInfo "a=pay" with encoded data
			// "X%2B" gives "a=pay&data=X%2B". A missing actionInfo concatenates as
			// "null&data=...".
			actionValue += "&data="+urlEncode;
			DYUtility.unzipAsync(requestUrl,actionValue,"GET",13, new ShenZhouFuPayCallback(this));

		} else {
			payResult(1, strNetworkType);
		}
	}

	@Override
	public void setDebugMode(boolean debug) {
		debugMode = debug;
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
	 * Logs the status and message to the engine before handing them to IAPWrapper for the game
	 * thread.
	 */
	public static void payResult(int paymentStatus, String statusInfo) {
		Cocos2dxHelper.nativeLogToEngine("DYIAP:ShenZhouFu result : " + paymentStatus
				+ " msg : " + statusInfo);
		IAPWrapper.notifyPayResult(instance, paymentStatus, statusInfo);
	}

	@Override
	public void getOrderId(String extraOrderId) {
	}
}
