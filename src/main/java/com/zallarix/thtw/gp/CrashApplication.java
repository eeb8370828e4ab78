/*
 * An Application that turns on multidex and wires up startup state. If a hot-update resource path
 * has been set before onCreate, it registers the old resource id map and asset manager and patches
 * the existing resources from that path. After that it runs the shared init helper, passes the
 * preload file list and resource directories to GameActivity, and hands the patch version name,
 * code and path to Cocos2dxHelper.
 */
package com.zallarix.thtw.gp;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.evtevel.extend.ApplicationInitHelper;
import com.evtevel.extend.MonkeyPatcher;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class CrashApplication extends MultiDexApplication {

	 public final String[] copyList =
	ResourcePaths.preloadFiles;
	 
	/**
	 * Passed to GameActivity.setCopyArgs together with copyList.
	 */
	public final long copySize = 0;

	public final String[] APP_RES_UPDATE_PATH = ResourcePaths.resourceDirs;

	public final String miniFile = "";
	public final String officialFile = "";

	// PatchVersionCode
	private int patchVersionCode = -1;
	// PatchVersionName
	private String patchVersionName = null;
	// External Resource Path
	private String externalResourcePath = null;

	// Old id -> new id map
	private Hashtable<String, Integer> sOldResIdMap = null;

	/**
	 * Maps the names "icon" and "icon_small" to their current resource ids. Unless this runs
	 * before onCreate, onCreate passes a null map when it patches resources.
	 */
	public void setOldResIdMap() {
		sOldResIdMap = new Hashtable<String, Integer>();
		sOldResIdMap.put("icon", R.mipmap.icon);
		sOldResIdMap.put("icon_small", R.drawable.icon_small);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Null unless setHotUpdateArg ran before onCreate, so by default no resources are patched.
		if (externalResourcePath != null) {
			Cocos2dxHelper.setOldResIdMap(sOldResIdMap);
			Cocos2dxHelper.setOldAssetManager(getAssets());
			MonkeyPatcher.monkeyPatchExistingResources(this,
					externalResourcePath, null);
		}

		ApplicationInitHelper.init(this);
		GameActivity.setCopyArgs(copyList, copySize, APP_RES_UPDATE_PATH,
				miniFile, officialFile);
		// Called even when no update was set, in which case it passes null, -1 and null.
		Cocos2dxHelper.setHotUpdateArg(patchVersionName, patchVersionCode,
				externalResourcePath);
	}


	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext so the secondary dex files are loaded before onCreate uses any
		// class stored in them.
		MultiDex.install(this);
	}
	


	/**
	 * Takes effect only if called before onCreate, because onCreate reads these fields just once.
	 */
	public void setHotUpdateArg(String versionName, int versionCode,
								String resPath) {
		patchVersionCode = versionCode;
		patchVersionName = versionName;
		externalResourcePath = resPath;
	}

}
