/*
 * Decodes the bytes with DYUtility.decodeBitmap and sets the result as the background of the
 * button in slot id. Nothing changes if there is no input view, no button in that slot, or the
 * bytes do not decode.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

final class SetButtonImageTask implements Runnable {
    final int id;
    final byte[] data;
    
    SetButtonImageTask(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }
    
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            Button button = DYInputBox.instance.inputView.getButtonBySlot(id);
            if (button != null) {
                Bitmap bitmap = DYUtility.decodeBitmap(data);
                if (bitmap != null) {
                    button.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
    }
}
