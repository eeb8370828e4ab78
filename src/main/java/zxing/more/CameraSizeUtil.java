/*
 * Picks a camera size whose short-to-long side ratio is closest to a target's, among sizes at
 * least half the target's extent. CameraSize wraps each Camera.Size with its short and long sides.
 * chooseBestSize sorts them with CameraSizeComparator, logs them and scans for the smallest ratio
 * gap. When no size qualifies, it falls back to the size whose long side is nearest the target's.
 */
package zxing.more;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zxing.support.Logger;

public class CameraSizeUtil {
    static class CameraSize {
        int width = 0;
        int height = 0;

        int shortSide = 0;
        int longSide = 0;

        CameraSize(Camera.Size s) {
            this.width = s.width;
            this.height = s.height;

            shortSide = Math.min(this.width, this.height);
            longSide = Math.max(this.width, this.height);
        }

        /**
         * Gap between this size's short/long ratio and rate; 1920x1080 against 0.5625 gives 0, and
         * 1280x960 gives 0.1875.
         */
        float rateOffset(float rate) {
            return Math.abs(shortSide * 1.0f / longSide - rate);
        }

        Point toPoint() {
            return new Point(width, height);
        }
    }

    private static void logSizes(List<CameraSize> sizes, float standardRate) {
        Logger.debug("test", "CameraSizeUtil---------");
        for (CameraSize size : sizes) {
            Logger.debug("test", size.shortSide + ", " + size.longSide + ", rateOffset: " + size.rateOffset
                    (standardRate));
        }
        Logger.debug("test", "CameraSizeUtilEnd------");
    }

    /**
     * Returns null for a null target or a null or empty list.
     */
    public static Point chooseBestSize(Point targetSize, List<Camera.Size> sizes) {
        Point result = null;
        if (targetSize == null || sizes == null || sizes.size() == 0) {
            return null;
        }
        List<CameraSize> sortedSizes = new ArrayList<CameraSize>();
        for (Camera.Size size : sizes) {
            sortedSizes.add(new CameraSize(size));
        }
        int targetWidth = 0, targetHeight = 0, targetShortSide = 0, targetLongSide = 0;

        targetWidth = targetSize.x;
        targetHeight = targetSize.y;

        targetShortSide = Math.min(targetWidth, targetHeight);
        targetLongSide = Math.max(targetWidth, targetHeight);

        // A 1080x1920 target gives 1080/1920 = 0.5625 in either orientation.
        float targetRate = targetShortSide * 1.0f / targetLongSide;

        Collections.sort(sortedSizes, new CameraSizeComparator());
        logSizes(sortedSizes, targetRate);

        float minOffset = Float.MAX_VALUE;
        for (CameraSize size : sortedSizes) {
            float offset = size.rateOffset(targetRate);
            // Only a strictly smaller gap wins, so among equal gaps the first in sorted order
            // stays. The half-size bounds compare shortSide with x and longSide with y as given,
            // so a 1080x1920 target needs shortSide at least 540 and longSide at least 960.
            if (!(minOffset <= offset) && !(size.shortSide < targetSize.x * 0.5f) && !(size.longSide < targetSize
                    .y * 0.5f)) {
                minOffset = offset;
                result = size.toPoint();
            }
        }
        if (result == null) {
            int minSideOffset = Integer.MAX_VALUE;
            for (CameraSize size : sortedSizes) {
                int offset = Math.abs(targetLongSide - size.longSide);
                // Using <= lets a later size at an equal distance replace an earlier one.
                if (offset <= minSideOffset) {
                    minSideOffset = offset;
                    result = size.toPoint();
                }
            }
        }

        return result;
    }
}
