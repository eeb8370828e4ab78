package zxing.more.resize;

import android.graphics.Bitmap;

/**
 * One step applied to the cropped image before it is saved; returns the input when it has
 * nothing to do.
 */
public interface ImageProcessor {
    Bitmap resize(Bitmap bm);
}
