/*
 * Sets a bitmap as the input view's background. With useSize, the bytes go to
 * DYUtility.createBitmapFromBytes along with width and height. Otherwise they are decoded by
 * DYUtility.decodeBitmap and the size is not used. If no bitmap results, the background stays as
 * it was.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;

final class SetImageTask implements Runnable {
    final boolean useSize;
    final int width;
    final int height;
    final byte[] data;
    
    SetImageTask(boolean useSize, int width, int height, byte[] data) {
        this.useSize = useSize;
        this.width = width;
        this.height = height;
        this.data = data;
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
                DYInputBox.instance.inputView.setBackground(bitmap);
            }
        }
    }
}
