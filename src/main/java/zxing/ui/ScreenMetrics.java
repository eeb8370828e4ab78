/*
 * Caches screen sizes from the first activity given to init in static fields, and converts dp to
 * pixels using a context's display metrics. The public size fields stay 0 until init runs.
 */
package zxing.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * <p>屏幕缩放参数获取类。</p>
 *
 */
public class ScreenMetrics
{
    // 1/4宽度
    public static int quarterWidth = 0;
    // 1/4高度
    public static int quarterHeight = 0;
    // 1/3宽度
    public static int thirdWidth = 0;
    // 屏幕宽度
    public static int screenWidth = 0;

    private static boolean initialized = false;
    private static int widthPixels = 0;
    private static int heightPixels = 0;
    private static float scale = 1;

    public static void init(Activity parent)
    {
        // The static flag makes later calls, even from other activities or after rotation, keep
        // the first measurements.
        if (initialized)
            return;

        WindowManager wm = parent.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        initialized = true;

        // applyDimension scales dp linearly, so each ratio is pixels per dp; scale keeps the
        // smaller of the two.
        float dpWidthRatio = dipToPixels(widthPixels, parent) / widthPixels;
        float dpheightRatio = dipToPixels(heightPixels, parent) / heightPixels;

        if (dpWidthRatio < dpheightRatio)
            scale = dpWidthRatio;
        else
            scale = dpheightRatio;

        // Adding 0.5 before the int cast rounds the result: a 1080 px width gives quarterWidth 270
        // and thirdWidth 356 (356.4 + 0.5, truncated).
        quarterWidth = (int)(widthPixels * 0.25f + 0.5f);
        quarterHeight = (int)(heightPixels * 0.25f + 0.5f);
        thirdWidth = (int)(widthPixels * 0.33f + 0.5f);
        screenWidth = widthPixels;
    }

    private static float dipToPixels(float dip, Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }
    
    // dip转换为四舍五入后的像素值
    public static int dipToRoundedPixels(float dip, Context context)
    {
        // Rounds to the nearest pixel for non-negative input: 10 dp at density 2.625 is 26.25 px,
        // which gives 26.
        return (int)(dipToPixels(dip, context) + 0.5f);
    }    
}
