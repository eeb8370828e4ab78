package com.zallarix.lib.manager;

import android.content.Context;

/**
 * Makes the loader of local pictures for the large-image browser.
 */
public class ImageManagerFactory {

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }
}
