/*
 * Makes a bitmap from raw bytes, either at a given size or by decoding them, then adds it to the
 * input view as a button at x, y.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;

final class SetScaledImageTask implements Runnable {
    final boolean useSize;
    final int width;
    final int height;
    final byte[] data;
    final int x;
    final int y;
    final float scale;
    
    SetScaledImageTask(boolean useSize, int width, int height, byte[] data, int x, int y, float scale) {
        this.useSize = useSize;
        this.width = width;
        this.height = height;
        this.data = data;
        this.x = x;
        this.y = y;
        this.scale = scale;
    }
    
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            Bitmap bitmap;
            if (useSize) {
                bitmap = DYUtility.createBitmapFromBytes(width, height, data);
            } else {
                bitmap = DYUtility.decodeBitmap(data);
            }
            if (bitmap != null) {
                // This local y hides the field. It holds the bitmap height times scale, passed
                // third, while this.y stays the position; e.g. a 64-pixel bitmap at scale 0.5
                // gives 32.
                int y = (int) (bitmap.getHeight() * scale);
                DYInputBox.instance.inputView.addButton(this.x, this.y, y, bitmap);
            }
        }
    }
}
