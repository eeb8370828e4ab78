/*
 * Reads window and view flags of an Activity, guarding the newer checks with SDK version tests so
 * older devices get false.
 */
package com.zallarix.inputbox;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowFlags {

    public static boolean isFullScreen(Activity activity){
        boolean result = (((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
        return result;
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isTranslucentStatus(Activity activity){
        // Below API 19 this returns false without reading the flag.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0)));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static boolean isContentFitsSystemWindows(Activity activity){
        boolean result = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Expects the content frame to already hold a child view; the result is that child's
            // fitsSystemWindows, and false below API 16.
            ViewGroup contentView = ((ViewGroup)activity.findViewById(android.R.id.content));
            View childView = (contentView.getChildAt(0));
            result = (childView.getFitsSystemWindows());
        }
        return result;
    }

}
