/*
 * Reacts to push SDK events. A successful bind reports the device id to the native engine once the
 * native library has loaded. A custom message's payload is decoded as UTF-8 and, when it is JSON
 * with loc-key and loc-args, turned into a localized string from the app's resources. While the
 * game is not in the foreground, that text is posted as a system notification that opens
 * GameActivity.
 */
package com.zallarix.thtw.gp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zallarix.pushservice.sdk.CommonMessageResult;
import com.zallarix.pushservice.sdk.PushEventHandler;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

import java.io.UnsupportedEncodingException;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.evtevel.lib.notification.NotificationChannelHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotePushHandler extends PushEventHandler {
	public static final String TAG = "RemotePushHandler";

	/**
	 * Notification ids cycle from 0 to MAX_TAG minus 1, so at most five of these notifications
	 * stay posted; the sixth reuses id 0 and replaces the first.
	 */
	public static final int MAX_TAG = 5;

	/**
	 * Static, so all handler instances share the cycle position, which starts again at 0 in a new
	 * process.
	 */
	public static int curTag = 0;

	@Override
	public void onBindSuccessEvent(BoundApplicationInfo paramBoundApplicationInfo, Context context) {
		Log.w(TAG, "Bound: " + paramBoundApplicationInfo.deviceId);
		try {
			// The native callback is skipped until the library loads, so a bind that arrives
			// earlier is not reported.
			if (!Cocos2dxActivity.isNativeLibHasLoaded) {
				return;
			}

			Cocos2dxHelper.nativeRemoteNotifCallback(true, paramBoundApplicationInfo.deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public CommonMessageResult onReceiveCommonMessageEvent(PushMessage paramPushMessage, Context context) {
		CommonMessageResult localCommonMessageResult = new CommonMessageResult();
		return localCommonMessageResult;
	}

	@Override
	public void onReceiveCustomMessageEvent(PushMessage paramPushMessage, Context context) {
		CommonMessageResult localCommonMessageResult = new CommonMessageResult();
		localCommonMessageResult.handled = true;
		if (paramPushMessage != null) {
			String title = context.getString(com.zallarix.thtw.gp.R.string.app_name);
			String msg = "";
			try {
				msg = new String(paramPushMessage.payload, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			try {
				// Example: the payload {"loc-key":"k","loc-args":["3"]} looks up string k and
				// formats it with "3". If parsing fails or the key has no resource, msg keeps the
				// raw payload text.
				JSONObject json = new JSONObject(msg);
				
				String locKey = json.getString("loc-key");
				
				JSONArray argsArr = json.getJSONArray("loc-args");
				
				String[] args = new String[argsArr.length()];
				for (int i = 0; i < argsArr.length(); i++) {
					args[i] = argsArr.get(i).toString();
				}
				
				int strId = context.getResources().getIdentifier(locKey, "string", context.getPackageName());
				if (strId != 0) {
					msg = context.getString(strId, (Object[]) args);
				} else {
					Log.d(TAG, "Can not find the value of key:" + locKey + " in string.xml");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			Log.d(TAG, "msg:" + msg + "foreground:" + Cocos2dxActivity.sIsForeground);

			// In the foreground the message is only logged above.
			if (!Cocos2dxActivity.sIsForeground && Build.VERSION.SDK_INT >= 11) {
				Notification.Builder builder = new Notification.Builder(context);

				int appIcon = R.mipmap.icon;
				int appSmallIcon = R.drawable.icon_small;
				
				Bitmap largeBitmap = null;

				// When Cocos2dxHelper holds an old resource-id map, its icon and icon_small ids
				// replace this build's ids.
				if (Cocos2dxHelper.sOldResIdMap != null) {
					appIcon = Cocos2dxHelper.sOldResIdMap.get("icon");
					appSmallIcon = Cocos2dxHelper.sOldResIdMap.get("icon_small");
				}

				builder.setSmallIcon(appSmallIcon);
				largeBitmap = BitmapFactory.decodeResource(context.getResources(), appIcon);
				
				builder.setLargeIcon(largeBitmap);
				builder.setWhen(System.currentTimeMillis());
				builder.setTicker(msg);

				Intent intent = new Intent();
				intent.setClassName(context, GameActivity.MAIN_ACTIVITY_NAME);
				intent.addCategory("android.intent.category.LAUNCHER");

				// NEW_TASK is required to start an activity from a non-activity context; with the
				// LAUNCHER category, RESET_TASK_IF_NEEDED brings an existing task forward as a
				// launcher tap would.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				builder.setAutoCancel(true);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

				builder.setContentTitle(title);
				builder.setContentText(msg);
				builder.setContentIntent(pendingIntent);
				builder.setDefaults(Notification.DEFAULT_SOUND);

				NotificationManager notificationMgr = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				
				// API level O and above need a notification channel, which
				// NotificationChannelHelper sets up on the builder before posting.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannelHelper.createChannel(context.getPackageName(), context.getPackageName(), builder,
							notificationMgr);
				}

				notificationMgr.notify(curTag, builder.getNotification());
				curTag++;
				if (curTag >= MAX_TAG) {
					curTag = 0;
				}
			}
		}
	}

	/**
	 * The extra call is made only when the context is an Activity; the superclass handler runs in
	 * every case.
	 */
	@Override
	public void onClickCommonMessageEvent(Bundle paramBundle, PushMessage paramPushMessage, Context context) {
		// the click arrives through a broadcast receiver's context, which is no activity
		if (context instanceof Activity) {
			com.appsflyer.j.c().b((Activity) context);
		}
		super.onClickCommonMessageEvent(paramBundle, paramPushMessage, context);
	}
}
