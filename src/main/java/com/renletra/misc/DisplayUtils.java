package com.renletra.misc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes of the area these screens draw in. init gives it the size of the board they are shown in;
 * until then the display's own size and density are used.
 */
public class DisplayUtils {

    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float density = 0;

    /**
     * width and height are the board's size in pixels. A size of 0 keeps the display's.
     */
    public static void init(Activity activity, int width, int height) {
        screenWidth = width;
        screenHeight = height;
        density = activity.getResources().getDisplayMetrics().density;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return screenWidth > 0 ? screenWidth : metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : metrics().heightPixels;
    }

    /**
     * The shorter side, which is the width when the device is held upright.
     */
    public static int getPortraitWidth() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /**
     * The longer side, which is the width when the device lies on its side.
     */
    public static int getLandscapeWidth() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static float getDensity() {
        return density > 0 ? density : metrics().density;
    }

    /**
     * The same at the density of getDensity, for callers without a Context.
     */
    public static int dipToPx(float dip) {
        return (int) (dip * getDensity() + 0.5f);
    }

    /**
     * Rounds to the nearest pixel, e.g. 25 dip at density 3 gives 75.
     */
    public static int dipToPx(float dip, Context context) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The window resizes for the soft keyboard, which CCResizeLayout takes as the keyboard
     * opening, and starts with the keyboard hidden.
     */
    public static void applyWindowFlags(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
