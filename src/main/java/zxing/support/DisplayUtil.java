package zxing.support;

import android.content.Context;

/**
 * dp to pixel conversion for views built in code.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dipToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
