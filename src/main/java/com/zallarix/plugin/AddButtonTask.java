/*
 * Adds an image button to a full-screen dialog layout placed over the map container, creating that
 * layout and buttonMap on first use. The position is a left margin plus a distance from the bottom
 * of the screen, which is converted to a top margin using Cocos2dxActivity.trueScreenHeight.
 * Clicks go through ButtonClickListener, which reports the slot. Each button whose image decodes
 * is stored in buttonMap so RemoveButtonTask can find it by slot. The task does nothing until
 * containerLayout exists.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Hashtable;

import com.evtevel.extend.DYUtility;
import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

final class AddButtonTask implements Runnable {
    final int buttonWidth;
    final int buttonHeight;
    final int marginLeft;
    final int marginBottom;
    final int slot;
    final boolean scaled;
    final int scaleWidth;
    final int scaleHeight;
    final byte[] imageData;

    AddButtonTask(int buttonWidth, int buttonHeight, int marginLeft, int marginBottom, int slot, boolean scaled, int scaleWidth, int scaleHeight, byte[] imageData) {
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        this.marginLeft = marginLeft;
        this.marginBottom = marginBottom;
        this.slot = slot;
        this.scaled = scaled;
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        this.imageData = imageData;
    }

    public void run() {
        if(DYGoogleMap.instance.containerLayout != null) {
            // The dialog layout is created on first use and reused afterwards. The -1 values are
            // MATCH_PARENT, so the layout covers the whole container.
            if(DYGoogleMap.instance.dialogLayout == null) {
                DYGoogleMap.instance.dialogLayout = new RelativeLayout(DYGoogleMap.instance.activity);
                ViewGroup.LayoutParams dialogLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                DYGoogleMap.instance.containerLayout.addView(DYGoogleMap.instance.dialogLayout, dialogLayoutParams);
                // buttonMap is only created together with a new dialog layout; later calls skip
                // this block.
                if(DYGoogleMap.instance.buttonMap == null) {
                    DYGoogleMap.instance.buttonMap = new Hashtable();
                }

                if(Build.VERSION.SDK_INT >= 16) {
                    DYGoogleMap.instance.dialogLayout.setBackground(null);
                } else {
                    DYGoogleMap.instance.dialogLayout.setBackgroundDrawable(null);
                }
            }

            RelativeLayout.LayoutParams buttonLayoutPrams = new RelativeLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
            buttonLayoutPrams.leftMargin = this.marginLeft;
            // Example: with a screen height of 1920, a button height of 120 and a marginBottom of
            // 100, the top margin is 1700. Only the top margin is clamped, and only at 0;
            // leftMargin is used as given.
            int topMargin = Cocos2dxActivity.trueScreenHeight - this.buttonHeight - this.marginBottom;
            if(topMargin <= 0) {
                topMargin = 0;
            }

            buttonLayoutPrams.topMargin = topMargin;
            ImageButton b = new ImageButton(DYGoogleMap.instance.activity);
            b.setLayoutParams(buttonLayoutPrams);
            DYGoogleMap.instance.dialogLayout.addView(b);
            b.setOnClickListener(new ButtonClickListener(this));
            Bitmap bitmap;
            if(this.scaled) {
                bitmap = DYUtility.createBitmapFromBytes(this.scaleWidth, this.scaleHeight, this.imageData);
            } else {
                bitmap = DYUtility.decodeBitmap(this.imageData);
            }

            if(bitmap == null) {
                Cocos2dxHelper.nativeLogToEngine("addButton-->Error:bitmap is null");
            } else {
                if(Build.VERSION.SDK_INT >= 16) {
                    b.setBackground(null);
                } else {
                    b.setBackgroundDrawable(null);
                }

                b.setBackgroundColor(0);
                b.setImageBitmap(bitmap);
                DYGoogleMap.instance.containerLayout.requestLayout();
                // Only buttons whose bitmap decoded are recorded. Reusing a slot replaces the
                // previous entry.
                DYGoogleMap.instance.buttonMap.put(this.slot, b);
            }
        }

    }
}
