package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens a large-image browser (a ShowLargeImageActivity) on the image at index.
 */
public class LargeImageLauncher {

    public static void launch(Activity activity, Class<?> browserClass, ArrayList<OnImageInfo> images, int index) {
        Intent intent = new Intent(activity, browserClass);
        intent.putExtra(ShowLargeImageActivity.EXTRA_IMAGES, images);
        intent.putExtra(ShowLargeImageActivity.EXTRA_INDEX, index);
        activity.startActivity(intent);
    }
}
