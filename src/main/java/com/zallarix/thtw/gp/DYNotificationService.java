/*
 * A bound service that keeps a static list of scheduled local notifications and mirrors them in
 * SharedPreferences: six keys per tag, plus an underscore-joined list of tags. Clients send
 * Messenger messages to add a notification, remove one by tag, clear all, or change the timer
 * period. A daemon Timer runs NotificationTickTask repeatedly. showDueNotifications takes a time
 * in seconds, posts the entries that are due, then reschedules or drops them by repeat type. The
 * handler and showDueNotifications both synchronize on the service instance around the shared
 * list.
 */
package com.zallarix.thtw.gp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.evtevel.extend.DYNotificationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.evtevel.lib.notification.NotificationChannelHelper;

public class DYNotificationService extends Service {

	/**
	 * Static, so it is shared by every instance; onCreate clears it and rebuilds it from
	 * preferences.
	 */
	private static List<DYNotificationMessage> messages = new ArrayList<DYNotificationMessage>();

	// timer
	private Timer timer = null;
	// handler
	private Messenger messenger;

	public DYNotificationService() {
		super();
		// The no-argument Handler binds to the looper of the constructing thread, so incoming
		// messages are handled on that thread.
		messenger = new Messenger(new MessageHandler());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		synchronized (this) {
			loadMessages();
			Log.d("System.out", "DYServive onCreate()" + messages.size());
		}
		// Starts ticking at once, every 180 s, before any client changes the period.
		restartTimer(180.0f);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Log.d("System.out", "DYServive onDestroy()");
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		super.onDestroy();
	}

	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages with any other what value are ignored.
			if (msg.what == 0) { // messages processing
				DYNotificationMessage notifMsg = null;
				int removetag = 0;
				boolean bNeedReloadTag = true;

				Bundle data = msg.getData();
				if (data != null) {
					synchronized (DYNotificationService.this) {
						// 2:addNotification 4:removeMsg 5:clearAll
						// 6:tick every 60s 7:tick every 180s
						int types = data.getInt("startType");
						switch (types) {
						// The payload is read under the key GameActivity.MAIN_ACTIVITY_NAME. A
						// message with an existing tag replaces the old entry, and bNeedReloadTag
						// stays true, so the block below persists it.
						case 2: // add
							notifMsg = (DYNotificationMessage) data
									.getSerializable(GameActivity.MAIN_ACTIVITY_NAME);
							if (notifMsg != null) {
								addMessage(notifMsg);
							} else {
								notifMsg = null;
							}
							break;

						// Removes the entry from the list, deletes its six keys and cancels any
						// posted notification whose id equals the tag. The tag list is not
						// rewritten, but loadMessages later skips the tag because its message key
						// is gone.
						case 4: // remove by tag
							bNeedReloadTag = false;
							removetag = data.getInt("removeTag", 0);
							removeMessage(removetag);
							String strDeleteTag2 = "";
							boolean bNumberValid2 = true;
							try {
								strDeleteTag2 = String.valueOf(removetag);
							} catch (Exception e) {
								Log.d("System.out", "notifMsg toString err");
								bNumberValid2 = false;
							}
							if (bNumberValid2 && !strDeleteTag2.isEmpty()) {
								clearNotification(strDeleteTag2);
							}
							NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							nm.cancel(removetag);
							break;

						// Deletes the stored keys for every tag in the saved list, then empties
						// that list. Notifications already posted stay up.
						case 5: // clear
							messages.clear();
							bNeedReloadTag = false;
							String strTags = getPref("notify_all_tags", "");
							if (strTags != null) {
								if (strTags.equals("")) {
									break;
								}
								String[] strArray = strTags.split("_");
								for (String str : strArray) {
									if (str == null || str.equals("")) {
										continue;
									}
									// clear
									clearNotification(str);
								}
								putPref("notify_all_tags", "");
							}
							break;
						case 7:
							restartTimer(180.0f);
							break;
						// Types 6 and 7 only change the timer period, to 60 s or 180 s.
						case 6:
							restartTimer(60.0f);
							break;

						default:
							break;
						}

						// Only an add with a non-null payload gets here with notifMsg set; every
						// other case leaves it null.
						if (bNeedReloadTag) {
							// persist the added message and the tag list
							if (notifMsg != null) {
								saveNotification(notifMsg);
								saveTagList();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Every preference helper uses the private file "DY_pref_name". commit writes synchronously.
	 */
	public void putPref(String key, String value) {
		SharedPreferences settings = getSharedPreferences("DY_pref_name",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getPref(String key, String defaultValue) {
		SharedPreferences settings = getSharedPreferences("DY_pref_name",
				MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	public void removePref(String key) {
		SharedPreferences settings = getSharedPreferences("DY_pref_name",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * A cancelled Timer cannot be reused, so a new daemon timer is made each time. The first run
	 * has zero delay and the period is tick*1000 ms, for example 180.0f gives 180000 ms.
	 */
	private void restartTimer(float tick) {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = new Timer(true);
		timer.schedule(new NotificationTickTask(this), 0, // after 0 seconds
				(long) (tick * 1000)); // fire every tick seconds
	}

	/**
	 * Writes six keys suffixed with the tag, for example "notify_title_7" for tag 7. The sound
	 * flag is stored as "true" or "false". The tag list is not touched; callers update it with
	 * saveTagList.
	 */
	private void saveNotification(DYNotificationMessage notifMsg) {
		String strTag = "";
		try {
			strTag = String.valueOf(notifMsg._tag);
		} catch (Exception e) {
			Log.d("System.out", "notifMsg");
			return;
		}
		try {
			putPref("notify_title_" + strTag, notifMsg._title);
			putPref("notify_msg_" + strTag, notifMsg._message);
			putPref("notify_time_" + strTag,
					String.valueOf(notifMsg._notifTime));
			putPref("notify_repeat_" + strTag,
					String.valueOf(notifMsg._repeatType));
			putPref("notify_sound_" + strTag,
					String.valueOf(notifMsg._bUseSound));
			putPref("notify_soundpath_" + strTag, notifMsg._soundPath);

		} catch (Exception e) {
		}

	}

	/**
	 * Deletes the same six keys that saveNotification writes.
	 */
	private void clearNotification(String strTag) {
		removePref("notify_title_" + strTag);
		removePref("notify_msg_" + strTag);
		removePref("notify_time_" + strTag);
		removePref("notify_repeat_" + strTag);
		removePref("notify_sound_" + strTag);
		removePref("notify_soundpath_" + strTag);
	}

	/**
	 * Removes only the first match and breaks at once, so the loop never indexes past the shifted
	 * list. addMessage keeps tags unique.
	 */
	private void removeMessage(int removetag) {
		if (messages.size() > 0) {
			int nCurrentListLen = messages.size();
			for (int index = 0; index < nCurrentListLen; index++) {
				if (messages.get(index) != null) {
					if (removetag == messages.get(index)._tag) {
						messages.remove(index);
						break;
					}
				}
			}

		}
	}

	/**
	 * Rebuilds "notify_all_tags" from the current list, for example tags 3 and 12 give "3_12". An
	 * empty list writes "".
	 */
	private void saveTagList() {
		int nCurrentListLen = messages.size();
		if (nCurrentListLen == 0) {
			putPref("notify_all_tags", "");
		} else {
			String strTags = "";
			for (int index = 0; index < nCurrentListLen; index++) {
				DYNotificationMessage msg = messages.get(index);
				if (msg != null) {
					String strTag = "";
					boolean bNumberValid = true;
					try {
						strTag = String.valueOf(msg._tag);
					} catch (Exception e) {
						Log.d("System.out", "notifMsg toString err");
						bNumberValid = false;
						continue;
					}
					if (bNumberValid) {
						if (!strTags.isEmpty()) {
							strTags += "_";
						}
						strTags += strTag;
					}
				}
			}
			putPref("notify_all_tags", strTags);
		}
	}

	private void addMessage(DYNotificationMessage notifMsg) {
		// When one message with same tag is added, will remove the old
		// with the same tag
		removeMessage(notifMsg._tag);
		messages.add(notifMsg);
	}

	/**
	 * Rebuilds the list from the stored tag list. A tag that is not numeric, or that has no
	 * message text, is skipped.
	 */
	private void loadMessages() {
		messages.clear();
		String strTags = getPref("notify_all_tags", "");
		if (strTags != null) {
			if (strTags.equals("")) {
				return;
			}
			String[] strArray = strTags.split("_");
			for (String strTag : strArray) {
				if (strTag == null || strTag.equals("")) {
					continue;
				}
				int nTag = 0;
				try {
					nTag = Integer.parseInt(strTag);

				} catch (NumberFormatException e) {
					Log.d("System.out", "strTag:" + strTag
							+ "parse to int error");
					continue;
				}
				String strTitle = getPref("notify_title_" + strTag, "");
				String strMessage = getPref("notify_msg_" + strTag, "");
				if (strMessage == null || strMessage.equals("")) {
					continue;
				}
				// A missing or unparsable time falls back to the current time in seconds, so the
				// entry becomes due on a later tick.
				long notifTime = System.currentTimeMillis() / 1000;
				String strNotifTime = getPref("notify_time_" + strTag, "");
				if (strNotifTime != null && !strNotifTime.equals("")) {
					try {
						notifTime = Long.parseLong(strNotifTime);
					} catch (NumberFormatException e) {
						notifTime = System.currentTimeMillis() / 1000;
					}
				}

				// A missing or unparsable repeat type stays 0. That hits the default branch in
				// showDueNotifications, so the entry fires once and is dropped.
				int nRepeatType = 0;
				String strRepeatType = getPref("notify_repeat_" + strTag, "");
				if (strRepeatType != null && !strRepeatType.equals("")) {
					try {
						nRepeatType = Integer.parseInt(strRepeatType);
					} catch (NumberFormatException e) {
					}
				}
				// Entries saved without the sound keys keep the default sound.
				boolean bUseSound = !"false".equals(getPref("notify_sound_" + strTag, "true"));
				String strSoundPath = getPref("notify_soundpath_" + strTag, "");
				DYNotificationMessage notifMsg = new DYNotificationMessage(
						strTitle, strMessage, notifTime, nRepeatType, bUseSound, strSoundPath,
						nTag);
				addMessage(notifMsg);
			}
		}
	}

	/**
	 * A message is due once _notifTime < dtime. If it is more than 360 s late, it is not shown, but
	 * it is still rescheduled or removed.
	 */
	void showDueNotifications(int dtime) {
		// Uses the same lock as the message handler, so adds and removes cannot run while the list
		// is being walked.
		synchronized (this) {
			int nCurrentListLen = messages.size();
			if (nCurrentListLen > 0) {
				List<DYNotificationMessage> tomdList = new ArrayList<DYNotificationMessage>();
				for (int index = 0; index < nCurrentListLen; index++) {
					DYNotificationMessage msg = messages.get(index);
					if (msg != null && msg._notifTime < dtime) {
						// 6 * 60 = 360 s. For example, a notifTime of 1000 with a dtime of 1400 is
						// 400 s late, so it is dropped silently.
						boolean bOutdated = dtime - msg._notifTime > 6 * 60;
						if (bOutdated) {
							Log.d("System.out", "a push msg is outdated,discard it!");
						}
						// Posts only while Cocos2dxActivity.sIsForeground is false. Rescheduling
						// below still happens either way.
						if (!bOutdated && !Cocos2dxActivity.sIsForeground) {
							showNotification(msg);
						}
						Log.d("System.out", "showNotification!");

						// Repeating types move _notifTime forward from dtime, not from the old
						// time, and save it. For example, type 3 at dtime 1000 gives 1000 + 86400
						// = 87400.
						switch (msg._repeatType) {
						case 1:
							msg._notifTime = dtime + 60L * 60 * 24 * 365;
							saveNotification(msg);
							break;
						case 2:
							msg._notifTime = dtime + 60L * 60 * 24 * 30;
							saveNotification(msg);
							break;
						case 3:
							msg._notifTime = dtime + 60L * 60 * 24;
							saveNotification(msg);
							break;
						case 4:
							msg._notifTime = dtime + 60L * 60;
							saveNotification(msg);
							break;
						case 5:
							msg._notifTime = dtime + 60L;
							saveNotification(msg);
							break;
						case 6:
							msg._notifTime = dtime + 1;
							saveNotification(msg);
							break;

						case 7:
							msg._notifTime = dtime + 60L * 60 * 24 * 7;
							saveNotification(msg);
							break;

						case 8:
							msg._notifTime = dtime + 60L * 60 * 24 * 90;
							saveNotification(msg);
							break;

						// Type 0 and any unlisted type delete the stored keys and mark the entry
						// for removal.
						default:
							// clearItem from SharePreference
							boolean bNumberValid = true;
							String strFulltags = getPref(
									"notify_all_tags", "");
							// clearNotification runs only when the tag text appears somewhere in
							// the stored list string.
							if (!strFulltags.equals("")) {
								String strTag = "";
								try {
									strTag = String.valueOf(msg._tag);
								} catch (Exception e) {
									Log.d("System.out",
											"notifMsg toString err");
									bNumberValid = false;
								}
								if (bNumberValid) {
									if (strFulltags.contains(strTag)) {
										clearNotification(strTag);
									}
								}
							}
							tomdList.add(msg);
							break;
						}
					} else {
						Log.d("System.out", "notif not reach time!");
					}
				}
				// Removal is done after the loop so that indexing by the original length stays
				// valid while the list is walked. The tag list is rewritten only if something was
				// removed.
				int nTomdSize = tomdList.size();
				for (int removeindex = 0; removeindex < nTomdSize; removeindex++) {
					DYNotificationMessage delmsg = tomdList.get(removeindex);
					messages.remove(delmsg);
				}
				if (nTomdSize > 0) {
					saveTagList();
				}
			} else {
				Log.d("System.out", "no push message!");
			}
		}
	}

	/**
	 * Does nothing below Honeycomb.
	 */
	public void showNotification(DYNotificationMessage info) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Notification.Builder builder;
			builder = new Notification.Builder(this);

			int smallIconId = R.mipmap.icon;
			int iconSmallId = R.drawable.icon_small;

			// When Cocos2dxHelper holds an old resource id map, both icon ids come from its "icon"
			// and "icon_small" entries, the keys that CrashApplication.setOldResIdMap fills.
			if (Cocos2dxHelper.sOldResIdMap != null) {
				smallIconId = Cocos2dxHelper.sOldResIdMap.get("icon");
				iconSmallId = Cocos2dxHelper.sOldResIdMap.get("icon_small");
			}

			builder.setSmallIcon(iconSmallId);
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					smallIconId);
			builder.setLargeIcon(bm);
			builder.setWhen(System.currentTimeMillis());
			builder.setTicker(info._message);

			// Launches the main activity class with the FromDYNotificationService extra.
			// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a service context.
			Intent intent = new Intent();
			intent.setClassName(this, GameActivity.MAIN_ACTIVITY_NAME);
			Bundle bundle = new Bundle();

			bundle.putBoolean("FromDYNotificationService", true);

			intent.putExtras(bundle);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			builder.setAutoCancel(true);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);
			builder.setContentTitle(info._title);
			builder.setContentText(info._message);
			builder.setContentIntent(pendingIntent);

			// Uses a custom sound URI if a path is set, otherwise the default sound. When sound is
			// off it uses the default vibration instead.
			if (info._bUseSound) {
				if (!TextUtils.isEmpty(info._soundPath)) {
					Uri uri = Uri.parse(info._soundPath);
					builder.setSound(uri);
				} else
					builder.setDefaults(Notification.DEFAULT_SOUND);
			} else {
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
			}

			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// On O and later, the channel helper runs before notify, since notifications there
			// need a channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannelHelper.createChannel(getPackageName(), getPackageName(), builder, nm);
			}
			// The notification id is the tag, so a repeat replaces the earlier one and case 4 can
			// cancel it by tag.
			nm.notify(info._tag, builder.getNotification());

			File externalFilesDir = getApplication().getExternalFilesDir(null);
			// The show time is written to a file only when external storage is available.
			if (null != externalFilesDir)
				Cocos2dxActivity.writeNotifyTimeToFile("ShowNotification_time: ",
						externalFilesDir.getAbsolutePath());
		}
	}

}
