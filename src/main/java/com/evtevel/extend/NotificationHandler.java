/*
 * Turns the download messages sent by DownloadTask into one status-bar notification, rebuilt each
 * time on the shared service.notificationBuilder. what 0 shows ongoing progress, 1 and 2 show a
 * dismissible success or failure notice that opens the game activity, and 3 removes it. Every case
 * posts or cancels the same id 10624, so each message replaces the previous notification.
 */
package com.evtevel.extend;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.evtevel.lib.Cocos2dxHelper;

class NotificationHandler extends Handler {
	final DYDownloadService service;
	NotificationHandler(DYDownloadService d) {
		service = d;
	}
	@Override
	public void handleMessage(Message msg) {
		// Below API 11 every message is ignored and no notification appears.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		switch(msg.what) {
		case 0:{
			Bundle bundle = msg.getData();
			String progressText = bundle.getString("progress_text");
			int iconNum = bundle.getInt("icon_num");
			float progressNum = bundle.getFloat("progress_num");
			// Fraction to whole percent, truncated: 0.375 becomes "37%".
			int progressPer = (int)(progressNum * 100);
			
			service.notificationBuilder.setSmallIcon(iconNum);
			service.notificationBuilder.setWhen(System.currentTimeMillis());
			// Ongoing keeps the progress notice from being swiped away while downloading.
			service.notificationBuilder.setOngoing(true);
			// Clearing any custom view lets the title and text set below be shown.
			service.notificationBuilder.setContent(null);			
			Intent notificationIntent = new Intent();
			PendingIntent pi = PendingIntent.getActivity(service,
					0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			service.notificationBuilder.setContentTitle(progressText);
			service.notificationBuilder.setContentText(String.valueOf(progressPer)+"%");
			service.notificationBuilder.setContentIntent(pi);

			if (Build.VERSION.SDK_INT < 16) {
	    		// build() exists only from API 16, so older systems use getNotification().
	    		service.notificationManager.notify(10624, service.notificationBuilder.getNotification());
			}
			else{
				service.notificationManager.notify(10624, service.notificationBuilder.build());
			}
			}
			break;
		case 1:{
			service.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
			// Auto-cancel removes the notice when tapped; ongoing is turned off because the
			// builder still carries the progress state.
			service.notificationBuilder.setAutoCancel(true);
			service.notificationBuilder.setOngoing(false);
			service.notificationBuilder.setWhen(System.currentTimeMillis());
			service.notificationBuilder.setContent(null);
			Bundle bundle = msg.getData();
			String titleText = bundle.getString("success_title");
			String msgText = bundle.getString("success_msg");
			
			Intent notificationIntent = new Intent();
			// The stored activity name uses "/" separators, replaced with "." to form a class
			// name.
			notificationIntent.setClassName(service, 
					Cocos2dxHelper.sGameActivityFullName.replace("/", "."));
			PendingIntent pi = PendingIntent.getActivity(service,
					0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			service.notificationBuilder.setContentTitle(titleText);
			service.notificationBuilder.setContentText(msgText);
			service.notificationBuilder.setContentIntent(pi);

			if (Build.VERSION.SDK_INT < 16) {
	    		service.notificationManager.notify(10624, service.notificationBuilder.getNotification());
			}
			else{
				service.notificationManager.notify(10624, service.notificationBuilder.build());
			}
			}
			break;
		case 2:{
			service.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_warning);
			service.notificationBuilder.setOngoing(false);
			service.notificationBuilder.setAutoCancel(true);
			service.notificationBuilder.setWhen(System.currentTimeMillis());
			service.notificationBuilder.setContent(null);
			Bundle bundle = msg.getData();
			String titleText = bundle.getString("failed_title");
			String msgText = bundle.getString("failed_msg");
			
			Intent notificationIntent = new Intent();
			notificationIntent.setClassName(service, 
					Cocos2dxHelper.sGameActivityFullName.replace("/", "."));
			PendingIntent pi = PendingIntent.getActivity(service,
					0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			service.notificationBuilder.setContentTitle(titleText);
			service.notificationBuilder.setContentText(msgText);
			service.notificationBuilder.setContentIntent(pi);

			if (Build.VERSION.SDK_INT < 16) {
	    		service.notificationManager.notify(10624, service.notificationBuilder.getNotification());
			}
			else{
				service.notificationManager.notify(10624, service.notificationBuilder.build());
			}
			}
			break;
		case 3:{
			// Removes whichever notice the shared id shows; sent when the game is in the
			// foreground.
			service.notificationManager.cancel(10624);
			}
			break;
		}
		}
	}
}
