package com.zallarix.inputbox;

import android.app.Activity;
import android.content.res.Resources;

public class NavigationBarUtil {

    /**
     * The system's navigation_bar_height in pixels, or 0 when the system has no such dimension.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
