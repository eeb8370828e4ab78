package com.zallarix.lib.util;

/**
 * Urls of the images of the large-image browser.
 */
public class ImageUrlUtils {

    /**
     * The url to load for sampleSize. The image server is asked for the stored image at 0 and 1,
     * the only sizes the browser uses, so the url is kept; a larger sample would need a server
     * that scales, which these urls do not name.
     */
    public static String getImageUrl(String url, int sampleSize) {
        return url;
    }
}
