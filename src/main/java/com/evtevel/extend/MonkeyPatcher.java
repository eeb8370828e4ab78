package com.evtevel.extend;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Hot update of resources: loads the resources of an external file (an apk holding the updated
 * resources) into a new AssetManager and puts it into every live Resources object of the app, so
 * later lookups read the updated resources. The platform keeps these fields private, so they are
 * reached by reflection.
 */
public class MonkeyPatcher {
	static final String TAG = "MonkeyPatcher";

	public static void monkeyPatchExistingResources(Context context, String externalResourceFile,
			Collection<Activity> activities) {
		if (externalResourceFile == null) {
			return;
		}
		try {
			AssetManager newAssetManager = AssetManager.class.getConstructor().newInstance();
			Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
			addAssetPath.setAccessible(true);
			if (((Integer) addAssetPath.invoke(newAssetManager, externalResourceFile)) == 0) {
				throw new IllegalStateException("Could not load resources from " + externalResourceFile);
			}

			// The application's own Resources, and every Resources the platform still holds.
			ArrayList<Resources> all = new ArrayList<Resources>();
			all.add(context.getResources());
			Class<?> managerClass = Class.forName("android.app.ResourcesManager");
			Object manager = managerClass.getDeclaredMethod("getInstance").invoke(null);
			Collection<?> references = null;
			try {
				references = (Collection<?>) getField(managerClass, "mResourceReferences").get(manager);
			} catch (NoSuchFieldException e) {
				references = ((Map<?, ?>) getField(managerClass, "mActiveResources").get(manager)).values();
			}
			for (Object ref : references) {
				Resources resources = (Resources) ((WeakReference<?>) ref).get();
				if (resources != null && !all.contains(resources)) {
					all.add(resources);
				}
			}
			if (activities != null) {
				for (Activity activity : activities) {
					if (!all.contains(activity.getResources())) {
						all.add(activity.getResources());
					}
				}
			}
			for (Resources resources : all) {
				setAssets(resources, newAssetManager);
				resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
			}

			// Themes hold the old assets too: dropping them makes each activity build a new one.
			if (activities != null) {
				Field theme = getField(ContextThemeWrapper.class, "mTheme");
				for (Activity activity : activities) {
					theme.set(activity, null);
					activity.getTheme();
				}
			}
		} catch (Throwable e) {
			// The app goes on with the resources it was built with.
			Log.e(TAG, "monkeyPatchExistingResources failed: " + e);
		}
	}

	/**
	 * Before API 24 Resources holds the AssetManager itself; later it sits in mResourcesImpl.
	 */
	private static void setAssets(Resources resources, AssetManager assets) throws Exception {
		try {
			getField(Resources.class, "mAssets").set(resources, assets);
		} catch (NoSuchFieldException e) {
			Object impl = getField(Resources.class, "mResourcesImpl").get(resources);
			getField(impl.getClass(), "mAssets").set(impl, assets);
		}
	}

	private static Field getField(Class<?> cls, String name) throws NoSuchFieldException {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
