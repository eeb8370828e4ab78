/*
 * Starts a payment by posting UnionPayTask, with this instance and the order info, to the main
 * thread. It then converts the result the payment activity returns into a plugin pay result.
 * payMode comes from configDeveloperInfo. The outcome reaches IAPWrapper only when
 * onActivityResult is called with request code PAY_REQUEST_CODE. Status 0 means success, 1 failure
 * and 2 cancel.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;
import com.evtevel.extend.DYUtility;

/**
 * 银联支付
 */
public class IAPUnionPay implements InterfaceIAP {

	static Activity activity = null;
	private static boolean debugMode = false;
	/**
	 * Defaults to "00" and is replaced by configDeveloperInfo; it becomes null if the map has no
	 * payMode entry.
	 */
	String payMode = "00";

	private static IAPUnionPay instance = null;

	/** The request code UPPayAssistEx starts its pay activity with. */
	static final int PAY_REQUEST_CODE = 10;

	protected static void LogE(String msg, Exception e) {
		Log.e("IAPUnionPay", msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (debugMode) {
			Log.d("IAPUnionPay", msg);
		}
	}

	/**
	 * The context must be an Activity; static fields let onActivityResult and payResult reach the
	 * last constructed instance.
	 */
	public IAPUnionPay(Context context) {
		activity = (Activity) context;
		instance = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		try {
			payMode = cpInfo.get("payMode");
		} catch (Exception e) {
			LogE("Developer info is wrong!", e);
			Cocos2dxHelper.nativeLogToEngine("DY_IAP:Developer info is wrong!:" + e.toString());
		}
	}

	@Override
	public void payForProduct(Hashtable<String, String> info) {
		String strNetworkType = "Network unreachable!";
		boolean isAvailable = DYUtility.isNetworkAvailable(activity);
		if (isAvailable) {
			LogD("DY_IAP:payForProduct invoked " + info.toString());
			PluginWrapper.runOnMainThread(new UnionPayTask(this,info));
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
		return "3.4.5";
	}

	public static void payResult(int paymentStatus, String statusInfo) {
		Cocos2dxHelper.nativeLogToEngine("DY_IAP:UnionPay result : "
				+ paymentStatus + " msg : " + statusInfo);
		IAPWrapper.notifyPayResult(instance, paymentStatus, statusInfo);
	}

	@Override
	public void getOrderId(String extraOrderId) {

	}

	@Override
	public String getPluginVersion() {
		return "2018.12.17";
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a constructed plugin there is nobody to notify, so the result is dropped.
		if(instance != null){
			// Results for other request codes, and results without extras, are ignored, so one
			// onActivityResult call can be offered to several plugins.
			if (requestCode != PAY_REQUEST_CODE || data == null || data.getExtras() == null) {
				return;
			}
			// 银联支付结果
			String str = data.getExtras().getString("pay_result");
			// pay_result is matched case-insensitively: success gives 0, fail gives 1, cancel
			// gives 2 and anything else gives 1. A missing or empty value sends nothing.
			if (str != null && str.length() > 0) {
				if (str.equalsIgnoreCase("success")) {
					payResult(0, "pay success!");
				} else if (str.equalsIgnoreCase("fail")) {
					payResult(1, "pay failed!");
				} else if (str.equalsIgnoreCase("cancel")) {
					payResult(2, "Cancel");
				} else {
					payResult(1, "unknown error!");
				}
			}
		}
	}
}
