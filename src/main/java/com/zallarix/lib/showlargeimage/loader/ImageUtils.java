/*
 * Helpers for an SDK-level check and for memory-cache keys of the form url_WIDTHxHEIGHT.
 */
package com.zallarix.lib.showlargeimage.loader;

import android.os.Build;

public class ImageUtils {

	static String nameFormat = "%s_%dx%d";

	public static boolean isOldSdk() {
		return Build.VERSION.SDK_INT < 11;
	}
	
	public static String normalizeUrl(String url,int type) {
		return url;
	}

	public static String buildCacheKey(String url, boolean useSampled, int width, int height) {
		// A null URL yields an empty key instead of formatting "null".
		if(url == null) {
			return "";
		}
		
		// For example, ("a.jpg", true, 1080, 1920) gives "a.jpg_1080x1920".
		return String.format(nameFormat, normalizeUrl(url,useSampled ? 1 : 0), width, height);
	}
}
