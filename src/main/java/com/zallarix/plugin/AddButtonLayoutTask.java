/*
 * Builds one image button inside the shared top layout of DYGoogleMap, keeping it within that
 * layout's stored width and height. The constructor captures the caller's values. run() reads the
 * shared DYGoogleMap.instance state, adds the button, attaches a LayoutButtonClickListener that
 * reports this task's slot, decodes the image and records the button in dialogButtonMap under the
 * slot. Nothing happens unless the container, dialog and top layouts all exist, so the top layout
 * must be set up before this task runs.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.evtevel.lib.Cocos2dxHelper;

import com.evtevel.extend.DYUtility;

final class AddButtonLayoutTask implements Runnable {
    final int buttonWidth;
    final int buttonHeight;
    final int marginLeft;
    final int marginBottom;
    final int slot;
    final boolean scaled;
    final int scaleWidth;
    final int scaleHeight;
    /**
     * Encoded image bytes handed to DYUtility; scaled chooses whether they are decoded to
     * scaleWidth by scaleHeight or at their own size.
     */
    final byte[] imageData;

    AddButtonLayoutTask(int buttonWidth, int buttonHeight, int marginLeft, int marginBottom, int slot, boolean scaled, int scaleWidth, int scaleHeight, byte[] imageData) {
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
        if(DYGoogleMap.instance.containerLayout != null && DYGoogleMap.instance.dialogLayout != null && DYGoogleMap.instance.topLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)DYGoogleMap.instance.topLayout.getLayoutParams();
            // The bounds are the width and height stored in the top layout's LayoutParams, not its
            // measured on-screen size.
            int layoutWidth = layoutParams.width;
            int layoutHeight = layoutParams.height;
            RelativeLayout.LayoutParams buttonLayoutPrams = new RelativeLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
            // Keep the button inside the layout's bounds
            if(this.marginLeft > 0) {
                // Example: with a layout width of 500 and a button width of 100, a marginLeft of
                // 450 becomes 400 so the right edge stays at 500, a marginLeft of 120 is kept, and
                // zero or negative becomes 0.
                if(this.marginLeft >= layoutWidth - this.buttonWidth) {
                    buttonLayoutPrams.leftMargin = layoutWidth - this.buttonWidth;
                } else {
                    buttonLayoutPrams.leftMargin = this.marginLeft;
                }
            } else {
                buttonLayoutPrams.leftMargin = 0;
            }

            // The caller gives a distance from the bottom, which is turned into a top margin.
            // Example: with a layout height of 800, a button height of 100 and a marginBottom of
            // 50, the top margin is 650. A marginBottom of zero or less would reach 700 or more,
            // so it is capped at 700 to keep the button's bottom on the layout edge. Results of
            // zero or less pin the button to the top.
            int topMargin = layoutHeight - this.buttonHeight - this.marginBottom;
            if(topMargin > 0) {
                if(topMargin < layoutHeight - this.buttonHeight) {
                    buttonLayoutPrams.topMargin = topMargin;
                } else {
                    buttonLayoutPrams.topMargin = layoutHeight - this.buttonHeight;
                }
            } else {
                buttonLayoutPrams.topMargin = 0;
            }

            // The button is attached before its image is decoded, so if decoding fails an empty
            // button stays in the layout without a dialogButtonMap entry.
            ImageButton b = new ImageButton(DYGoogleMap.instance.activity);
            b.setLayoutParams(buttonLayoutPrams);
            DYGoogleMap.instance.topLayout.addView(b);
            b.setOnClickListener(new LayoutButtonClickListener(this));
            Bitmap bitmap;
            if(this.scaled) {
                bitmap = DYUtility.createBitmapFromBytes(this.scaleWidth, this.scaleHeight, this.imageData);
            } else {
                bitmap = DYUtility.decodeBitmap(this.imageData);
            }

            if(bitmap == null) {
                Cocos2dxHelper.nativeLogToEngine("addButton-->Error:bitmap is null");
            } else {
                // setBackground exists from API level 16, so older devices use
                // setBackgroundDrawable to clear the default button background.
                if(Build.VERSION.SDK_INT >= 16) {
                    b.setBackground(null);
                } else {
                    b.setBackgroundDrawable(null);
                }

                // Color 0 is fully transparent, so only the bitmap shows.
                b.setBackgroundColor(0);
                b.setImageBitmap(bitmap);
                DYGoogleMap.instance.containerLayout.requestLayout();
                // Keying by slot lets RemoveButtonTask and RemoveOverlayTask find the button.
                // Reusing a slot replaces the map entry, but the earlier view stays in the layout.
                DYGoogleMap.instance.dialogButtonMap.put(this.slot, b);
            }
        }

    }
}
