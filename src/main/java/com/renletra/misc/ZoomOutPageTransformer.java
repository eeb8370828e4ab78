package com.renletra.misc;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink to 85% and fade to half as they leave the middle; pages beyond one step away are
 * hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(0f);
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = height * (1 - scale) / 2;
        float horizontalMargin = width * (1 - scale) / 2;
        // Pulls the shrunk page towards the middle so the gap between pages stays small.
        if (position < 0) {
            view.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            view.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
