/*
 * Resizes and moves the map view from engine values: a width or height outside 1 to the screen
 * size keeps the current size, and a negative margin leaves that margin at 0. The bottom margin
 * becomes a top margin because RelativeLayout places the view from the top. Nothing happens unless
 * the instance, container, overlay layer and map view all exist.
 */
package com.zallarix.plugin;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.evtevel.lib.Cocos2dxActivity;

final class MapLayoutUpdater implements Runnable {
    private final int bottomMargin;
    private final int height;
    private final int leftMargin;
    private final int width;

    MapLayoutUpdater(int width, int height, int leftMargin, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.leftMargin = leftMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void run() {
        if (DYGoogleMap.instance != null) {
            if (!(DYGoogleMap.instance.containerLayout == null || DYGoogleMap.instance.overlayLayout == null || DYGoogleMap.instance.mapView == null)) {
                // This constructor takes plain LayoutParams, so only width and height are copied
                // and every margin starts at 0.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DYGoogleMap.instance.mapView.getLayoutParams());
                // Width must lie in 1..screen width; 0, negative or wider values keep the copied
                // width. Height follows the same rule.
                if (this.width > 0 && this.width <= Cocos2dxActivity.trueScreenWidth) {
                    params.width = this.width;
                }
                if (this.height > 0 && this.height <= Cocos2dxActivity.trueScreenHeight) {
                    params.height = this.height;
                }
                // 0 is a valid left margin; a negative one leaves it at 0.
                if (this.leftMargin >= 0) {
                    params.leftMargin = this.leftMargin;
                }
                if (this.bottomMargin >= 0) {
                    // A negative height (MATCH_PARENT or WRAP_CONTENT) counts as full screen.
                    // Example: screen 1920, map 600 and bottom 200 give top margin 1120; a 1920
                    // map with bottom 200 gives -200, clamped to 0.
                    int mapHeight = params.height >= 0 ? params.height : Cocos2dxActivity.trueScreenHeight;
                    params.topMargin = Math.max(0, Cocos2dxActivity.trueScreenHeight - mapHeight - this.bottomMargin);
                }
                // Converted to RelativeLayout params, keeping size and margins, before the
                // container is asked to lay out again.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(params);
                DYGoogleMap.instance.mapView.setLayoutParams(relativeLayoutParams);
                DYGoogleMap.instance.containerLayout.requestLayout();
            }
        }
    }
}
