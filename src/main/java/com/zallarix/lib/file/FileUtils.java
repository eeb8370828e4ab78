package com.zallarix.lib.file;

/**
 * File helpers of the large-image browser.
 */
public class FileUtils {

    /**
     * True for a path ("/sdcard/a.jpg") or a file uri; false for a web url or null.
     */
    public static boolean isLocalFile(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file://"));
    }
}
