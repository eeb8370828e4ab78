/*
 * Main activity that hosts the game engine and passes each lifecycle callback on to the plugin,
 * extension, voice and ad helpers. At startup it binds DYNotificationService.
 * MessengerServiceConnection then fills the static serviceMessenger, which notifyForeground,
 * notifyBackground and the notification tasks read; each of them skips sending while it is null.
 * Static helpers called from the engine reach the live activity through instance2, so onCreate
 * must have run first. Asset copying takes three calls in order: setCopyArgs stores the lists,
 * checkNeedCopyAssets fills sNeedCopyList, and copyAssetsToDir acts on the result.
 */
package com.zallarix.thtw.gp;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zallarix.plugin.DYGoogleMap;
import com.zallarix.plugin.PluginWrapper;
import com.zallarix.plugin.ShareAdmob;
import com.zallarix.speech.SpeechHelper;
import com.zallarix.voice.VoiceEngineJava;
import com.evtevel.extend.DYExtendHelper;
import com.evtevel.extend.NotchUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

public class GameActivity extends Cocos2dxActivity {
	/**
	 * These start-type codes go under the SERVICE_START_TYPE key of each message Bundle sent to
	 * the notification service.
	 */
	public static final int SERVICE_ADD_MSG_FROM_GAME = 2;
	public static final int SERVICE_REMOVE_NOTIF_MSG = 4;
	public static final int SERVICE_REMOVE_ALL_NOTIFS_MSG = 5;

	public static final int SERVICE_ACTIVITY_BACKGROUND = 6;
	public static final int SERVICE_ACTIVITY_FOREGROUND = 7;
	public static final String SERVICE_START_TYPE = "startType";
	public static final String SERVICE_REMOVE_TAG = "removeTag";

	/**
	 * Assigned in onCreate after super.onCreate; the static helpers and tasks that need resources
	 * or the UI go through it.
	 */
	static GameActivity instance2 = null;

	/**
	 * checkNeedCopyAssets sets the flag to true and fills the list; neither is reset in this
	 * class, so entries from earlier calls remain.
	 */
	public static boolean sNeedCopyAssets = false;
	public static List<String> sNeedCopyList = null;
	public static String[] copyList = null;

	public static long copySize = 0;
	public static String[] APP_RES_UPDATE_PATH = null;
	public static String miniFile = null;
	public static String officialFile = null;

	/**
	 * Fully qualified class name; it is also the bundle key for notification payloads and the
	 * component that push notifications open.
	 */
	public static final String MAIN_ACTIVITY_NAME = GameActivity.class
			.getName();

	private OrientationEventListener orientationListener;

	enum CurrentOrientation {
		PORTRAIT, REVERSE_PORTRAIT, LANDSCAPE, REVERSE_LANDSCAPE
	}

	private CurrentOrientation orientation;

	/**
	 * Null until the service connects, and null again after a disconnect or onDestroy; each sender
	 * checks it before sending.
	 */
	static Messenger serviceMessenger = null;
	private ServiceConnection serviceConnection = null;


	public static List<String> copyCheckList = null;

	/**
	 * Must run before checkNeedCopyAssets and checkIsMiniApkCoverOfficalApk, which read the values
	 * stored here without null checks on copyCheckList, miniFile and officialFile.
	 */
	public static void setCopyArgs(String[] copyList, long copySize, String[] appUpdateResPath, String miniFile, String officialFile) {
		GameActivity.copyList = copyList;
		GameActivity.copyCheckList = Arrays.asList(ResourcePaths.emptyList);
		GameActivity.copySize = copySize;
		GameActivity.APP_RES_UPDATE_PATH = appUpdateResPath;
		GameActivity.miniFile = miniFile;
		GameActivity.officialFile = officialFile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// The name is passed with slashes, e.g. com.zallarix.thtw.gp.GameActivity becomes
    	// com/zallarix/thtw/gp/GameActivity.
    	Cocos2dxHelper.setGameActivityFullName(MAIN_ACTIVITY_NAME.replace(".", "/"));
		// These base-class switches are set before super.onCreate, so they already hold these
		// values when the base onCreate runs.
		useFmod = false;
		batteryMonitorEnabled = false;
		temperatureMonitorEnabled = false;

		forceCopyAssets = false;
		Cocos2dxActivity._bCopyAssetsToSdcard = false;

		super.onCreate(savedInstanceState);

		// Assigned only after super.onCreate; anything that reads instance2 before this point
		// finds null.
		instance2 = this;

		DYGoogleMap.onCreate(savedInstanceState);

		// 获取工作路径
		Cocos2dxHelper.retrieveAppWorkPath(this.getPackageName());

		SpeechHelper.init(this);

		// The listener is enabled in onResume and disabled in onPause, so readings arrive only
		// while the activity is resumed.
		orientationListener = new OrientationListener(this, this);

	 	// Binds DYNotificationService; serviceMessenger is set later, in the connection callback,
	 	// so sends made before that are skipped.
	 	registerConnectivityReceiver();

		PluginWrapper.setActivity(this);
		PluginWrapper.onCreate(savedInstanceState);

		DYExtendHelper.init(this);
		DYExtendHelper.onCreate(savedInstanceState);

		splashView = new ImageView(this);
		Resources res = this.getResources();
		Drawable canvas = res.getDrawable(R.drawable.logo);

		splashView.setBackgroundColor(Color.WHITE);
		
		splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mFrameLayout.addView(splashView);
		// A single-frame, one-shot animation holds the logo for 2000 ms on a white full-screen
		// view added as the last child of the engine layout.
		AnimationDrawable anim = new AnimationDrawable();
		anim.addFrame(canvas, 2000);
		splashView.setImageDrawable(anim);
		anim.setOneShot(true);

		if (!anim.isRunning()) {
			anim.start();
		}
		// 2 秒后移除启动图
		Timer timer = new Timer();

		SplashTimerTask splashTask = new SplashTimerTask(this);
		// The Timer runs on its own thread; SplashTimerTask hands SplashRemoveTask back to the UI
		// thread, which removes the view.
		timer.schedule(splashTask, 2000);
	}

	/**
	 * Acts only when NotchUtils reports a notch. requestWindowFeature must come before the content
	 * view is set, so this has to be called early in activity setup.
	 */
	public static void openFullScreenModel(Activity activity) {
		// 检测手机是否是刘海屏，不是直接返回
		Hashtable<String, String> mSetNotch = NotchUtils.getNotchInfo(activity);
		if (Build.VERSION.SDK_INT >= 11 && mSetNotch.get("isHasNotch").equals("true")) {
			// 设置屏幕充满刘海
			try {
				// 界面隐藏标题栏
				activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = activity.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// API 28 and above use the platform cutout mode; older versions use the NotchUtils
				// helper, and only for the model value checked below.
				if (Build.VERSION.SDK_INT >= 28) {
					lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				} else {
					if (mSetNotch.get("model").equals("emui")) {
						NotchUtils.setHuaweiDisplayCutout(window, "display_short_edges");
					}
				}
				window.setAttributes(lp);
				// The new flags are ORed onto the current visibility, so flags already set stay
				// on.
				int oldVisibility = window.getDecorView().getSystemUiVisibility();
				// 隐藏状态栏和导航栏
				int newVisibility = oldVisibility |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_FULLSCREEN |
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				window.getDecorView().setSystemUiVisibility(newVisibility);
				window.getDecorView().requestLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PluginWrapper.onNewIntent(intent);

		DYExtendHelper.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		notifyForeground();
		if (orientationListener != null) {
			orientationListener.enable();
		}

		notifyForeground();
		super.onResume();

		// The voice engine is paused and resumed only once it has been bound.
		if (VoiceEngineJava.m_hasBounded) {
			VoiceEngineJava.static_Resume();
		}

		PluginWrapper.onResume();

		DYExtendHelper.onResume();
		
		if (ShareAdmob.sRewardedVideoAd != null) {
			ShareAdmob.sRewardedVideoAd.resume(this);
		}
	}

	@Override
	protected void onPause() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (VoiceEngineJava.m_hasBounded) {
			VoiceEngineJava.static_Pause();
		}
		super.onPause();

		// Sent after super.onPause, so the service hears about the move to the background whenever
		// a messenger is present.
		notifyBackground();
		if (ShareAdmob.sRewardedVideoAd != null) {
			ShareAdmob.sRewardedVideoAd.pause(this);
		}

		PluginWrapper.onPause();

		DYExtendHelper.onPause();
	};

	@Override
	protected void onDestroy() {
		if (VoiceEngineJava.m_hasBounded) {
			VoiceEngineJava.destroyEngine();
		}
		Log.d("GameActivity", "onDestroy");

		if (ShareAdmob.sRewardedVideoAd != null) {
			ShareAdmob.sRewardedVideoAd.destroy(this);
		}

		PluginWrapper.onDestroy();

		DYExtendHelper.onDestroy();

		super.onDestroy();

		// Unbinding happens after the plugins shut down. Clearing the static messenger makes later
		// notification sends skip instead of using an unbound connection.
		if (serviceConnection != null) {
			unbindService(serviceConnection);

			serviceMessenger = null;
			serviceConnection = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PluginWrapper.onSaveState(outState);

		DYExtendHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PluginWrapper.onActivityResult(requestCode, resultCode, data);

		DYExtendHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Type 0 returns the app name, 1 the copy message and 2 the recover message; any other type
	 * returns an empty string.
	 */
	public static String getProjectString(int type) {
		String strResult = "";
		switch (type) {
		case 0:
			strResult = instance2.getResources().getString(R.string.app_name);
			break;
		case 1:
			strResult = instance2.getResources().getString(R.string.copy_msg);
			break;
		case 2:
			strResult = instance2.getResources().getString(R.string.recover_msg);
			break;
		default:
			break;
		}

		return strResult == null ? "" : strResult;
	}

	/**
	 * Returns true only when all of these hold: both names are non-empty and contain a dot, the
	 * official file exists under the resource path, the mini file does not, and copy_res/ plus the
	 * mini name opens from the asset manager. For example, if the official file is present and the
	 * mini file absent but the asset is missing, the result is false.
	 */
	public static boolean checkIsMiniApkCoverOfficalApk() {
		boolean bIs = false;

		if (miniFile.length() == 0 || officialFile.length() == 0
				|| !miniFile.contains(".") || !officialFile.contains(".")) {
			return bIs;
		}

		String officialFileName = Cocos2dxHelper.sResourcePath + officialFile;
		File ofile = new File(officialFileName);

		String miniFileName = Cocos2dxHelper.sResourcePath + miniFile;
		File mfile = new File(miniFileName);

		if (ofile.exists() && !mfile.exists()) {
			AssetManager am = instance2.getResources().getAssets();
			// The older AssetManager is used whenever Cocos2dxHelper keeps one.
			if (Cocos2dxHelper.sOldAssetManager != null) {
				am = Cocos2dxHelper.sOldAssetManager;
			}

			try {
				InputStream is = am.open("copy_res/" + miniFile);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			bIs = true;
		}

		return bIs;
	}

	/**
	 * Each copyList entry is resolved under the resource path, and a missing one is queued.
	 * Entries that are also in copyCheckList and not yet queued get a deeper check: names without
	 * a dot are compared as directories against copy_res/, and the rest go through checkCopyFile.
	 */
	public static boolean checkNeedCopyAssets() {
		boolean bNeedCopy = false;

		if (copyList == null) {
			Log.e("GameActivity", "Error:checkNeedCopyAssets-->copyList is null");
			return bNeedCopy;
		}

		int count = copyList.length;
		for (int i = 0; i < count; i++) {
			String strFile = Cocos2dxHelper.sResourcePath + copyList[i];

			File file = new File(strFile);
			if (sNeedCopyList == null) {
				sNeedCopyList = new ArrayList<String>();
			}
			if (!file.exists()) {
				sNeedCopyAssets = true;
				sNeedCopyList.add(copyList[i]);

				Cocos2dxHelper.LogToEngine("External miss resources->file:"
						+ copyList[i]);
			}

			// The not-yet-queued test keeps an entry from being added twice in one pass.
			if (copyCheckList.contains(copyList[i])
					&& !sNeedCopyList.contains(copyList[i])) {
				AssetManager am = instance2.getResources().getAssets();
				if (Cocos2dxHelper.sOldAssetManager != null) {
					am = Cocos2dxHelper.sOldAssetManager;
				}
				// 目录下面存在个别文件没有拷贝的话也要重新拷贝
				if (!copyList[i].contains(".")) {
					if (!Cocos2dxHelper.checkCopyDir(am, "copy_res/"
							+ copyList[i], strFile)) {
						sNeedCopyAssets = true;
						sNeedCopyList.add(copyList[i]);

					}
				} else {
					if (!Cocos2dxHelper.checkCopyFile(strFile)) {
						sNeedCopyAssets = true;
						sNeedCopyList.add(copyList[i]);

					}
				}
			}
		}

		// Returns the static flag, so a true left by an earlier call stays true.
		bNeedCopy = sNeedCopyAssets;

		return bNeedCopy;
	}

	/**
	 * If a copy need was recorded, only the queued names are copied, with a false final flag.
	 * Otherwise the whole copyList is passed with the flag true, after the total size is primed
	 * from copySize.
	 */
	public static long copyAssetsToDir(String destPath) {
		long nResult = -1;
		if (sNeedCopyAssets) {
			int count = sNeedCopyList.size();
			String[] copyList = new String[count];
			for (int i = 0; i < count; i++) {
				copyList[i] = sNeedCopyList.get(i);
			}

			nResult = Cocos2dxHelper.copyAssetsToDirInternal(destPath,
					APP_RES_UPDATE_PATH, copyList, "copy_res", false);

			return nResult;
		} else {
			Cocos2dxHelper.sAssetsTotalSize = copySize;
			nResult = Cocos2dxHelper.copyAssetsToDirInternal(destPath,
					APP_RES_UPDATE_PATH, copyList, "copy_res", true);
		}

		return nResult;
	}

	/**
	 * RestartTask runs on the main thread, schedules the relaunch and ends the process.
	 */
	public static void restartGameWithKillProcess(float delayTime) {
		Log.d("GameActivity", "restartGameWithKillProcess->delayTime:" + delayTime);
		PluginWrapper.runOnMainThread(new RestartTask(delayTime));
	}

	/**
	 * The key is "short_cut_" plus the last package segment, e.g. com.zallarix.thtw.gp gives
	 * short_cut_gp. The flag is written before the dialog is shown, so later calls return early
	 * whatever the user chose.
	 */
	public static void createShortCut() {
		String shortCutTag = "short_cut_";
		final String pName = instance2.getPackageName();
		shortCutTag += pName.substring(pName.lastIndexOf(".") + 1, pName.length());
		String ret = Cocos2dxHelper.getStringForKey(shortCutTag, "");
		if (ret.equals("true")) {
			return;
		}
		Cocos2dxHelper.setStringForKey(shortCutTag, "true");
		instance2.runOnUiThread(new ShortCutTask());
	}

	/**
	 * A repeated call while already bound does nothing, and the same connection object is reused
	 * across calls.
	 */
	private void registerConnectivityReceiver() {
		if (serviceMessenger == null) {
			if (serviceConnection == null) {
				serviceConnection = new MessengerServiceConnection(this);
			}
			Intent intent = new Intent(this, DYNotificationService.class);
			bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Sends the SERVICE_ACTIVITY_BACKGROUND start type; send failures are only logged.
	 */
	private void notifyBackground() {
		if (serviceMessenger != null) {
			Message msg = Message.obtain(null, 0);
			Bundle data = new Bundle();
			data.putInt(SERVICE_START_TYPE, SERVICE_ACTIVITY_BACKGROUND);
			msg.setData(data);
			try {
				serviceMessenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the SERVICE_ACTIVITY_FOREGROUND start type; send failures are only logged.
	 */
	private void notifyForeground() {
		if (serviceMessenger != null) {
			Message msg = Message.obtain(null, 0);
			Bundle data = new Bundle();
			data.putInt(SERVICE_START_TYPE, SERVICE_ACTIVITY_FOREGROUND);
			msg.setData(data);
			try {
				serviceMessenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The arguments are reordered for AddNotificationTask's constructor, which takes tag first;
	 * nSec is the delay in seconds, and notifIntervalSeconds becomes repeatType.
	 */
	public static void addLocalNotification(int nSec, int notifIntervalSeconds,
			String szTitle, String szMsg, boolean bUseSound,
			String soundResourceName, int tag) {
		Cocos2dxHelper.nativeLogToEngine("addLocalNotification->nSec:" + nSec);
		AddNotificationTask task = new AddNotificationTask(tag, szTitle, szMsg, nSec, notifIntervalSeconds, bUseSound, soundResourceName);
		PluginWrapper.runOnMainThread(task);
	}

	public static void removeLocalNotification(int tag) {
		Cocos2dxHelper.nativeLogToEngine("removeLocalNotification->" + "tag:"
				+ tag);
		PluginWrapper.runOnMainThread(new RemoveTagRunnable(tag));
	}

	// 清除所有预约的本地推送
	public static void removeAllLocalNotifications() {
		Cocos2dxHelper.nativeLogToEngine("removeAllLocalNotifications!");
		PluginWrapper.runOnMainThread(new StartType5Runnable());
	}

	public static void registerPushNotification(String szUid, String szNickname, String szAppId, String szAppKey,
			String gcmSenderId, String jonesAppId, boolean huawei_enable,
			boolean bBroadcast, boolean bTargeted) {
		Cocos2dxHelper.nativeLogToEngine("registerPushNotification-->"
				+ "huawei_enable+" + huawei_enable);
		PluginWrapper.runOnMainThread(new RegisterPushRunnable());
	}

	public static void downloadByQueueBackground(String[] downloadRequests,
			String szStorageDir, boolean bOverwrite, String szTitle,
			String szDescription, String szViewMessage, String szDwnldMessage,
			String szCtrlMessage, String[] supportedAppStores, String mainDwnlnd) {
		// Forwards every argument unchanged and inserts the app icon resource id before
		// supportedAppStores.
		Cocos2dxHelper.downloadByQueueBackgroundInternal(downloadRequests,
				szStorageDir, bOverwrite, szTitle, szDescription, szViewMessage,
				szDwnldMessage, szCtrlMessage, R.mipmap.icon,
				supportedAppStores, mainDwnlnd);
	}

	/**
	 * Degrees come from OrientationEventListener. Readings from 91 to 269 request reverse
	 * portrait, 0 to 89 and 271 to 359 request portrait, and unknown, 90 and 270 are ignored. A
	 * change is requested only when auto-rotate is on and the stored state differs. For example, a
	 * reading of 180 after PORTRAIT switches once, and later readings near 180 do nothing.
	 */
	protected void handleOrientationChange(int orientation) {
		if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN && orientation != 270
				&& orientation != 90) {
			if (orientation <= 270 && orientation >= 90) {
				if (this.orientation != CurrentOrientation.REVERSE_PORTRAIT
						&& Settings.System.getInt(this.getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					this.orientation = CurrentOrientation.REVERSE_PORTRAIT;
				}
			} else if (this.orientation != CurrentOrientation.PORTRAIT
					&& Settings.System.getInt(this.getContentResolver(),
							Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.orientation = CurrentOrientation.PORTRAIT;
			}
		}
	}

	/**
	 * Left empty, so calls to applyOrientation have no effect in this activity.
	 */
	@Override
	public void applyOrientation(int orientation) {
	}

	ImageView splashView;
}
