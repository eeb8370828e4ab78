/*
 * Builds one image-backed dialog: a RelativeLayout sized and placed from engine values, added
 * inside the map's dialog layer, with the decoded bitmap as background. The container and
 * dialogLayout must already exist (OverlayBackgroundUpdater creates dialogLayout); otherwise
 * nothing happens. Only one dialog exists at a time: a non-null topLayout blocks new ones until
 * OverlayRemover or a failed decode clears it.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.RelativeLayout;

import com.evtevel.extend.DYUtility;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

final class DialogAdder implements Runnable {
    /**
     * Distance in pixels from the bottom of the screen to the dialog's bottom edge; run() turns it
     * into a top margin.
     */
    private final int bottomMargin;
    private final int dialogHeight;
    private final int dialogWidth;
    private final byte[] imageData;
    private final int imageHeight;
    private final int imageWidth;
    private final int leftMargin;
    /**
     * When true, imageData goes with imageWidth and imageHeight to createBitmapFromBytes; when
     * false, to decodeBitmap without a size.
     */
    private final boolean sized;

    DialogAdder(int dialogWidth, int dialogHeight, int leftMargin, int bottomMargin, boolean sized, int imageWidth, int imageHeight, byte[] imageData) {
        this.dialogWidth = dialogWidth;
        this.dialogHeight = dialogHeight;
        this.leftMargin = leftMargin;
        this.bottomMargin = bottomMargin;
        this.sized = sized;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageData = imageData;
    }

    @Override
    public void run() {
        if (!(DYGoogleMap.instance.containerLayout == null || DYGoogleMap.instance.dialogLayout == null)) {
            if (DYGoogleMap.instance.topLayout == null) {
                DYGoogleMap.instance.topLayout = new RelativeLayout(DYGoogleMap.instance.activity);
                if (DYGoogleMap.instance.dialogButtonMap == null) {
                    // dialogButtonMap is created with the first dialog and cleared again by
                    // OverlayRemover.
                    DYGoogleMap.instance.dialogButtonMap = new Hashtable<>();
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.dialogWidth, this.dialogHeight);
                params.leftMargin = this.leftMargin;
                // Converts bottom-anchored values to a top margin: screen height 1920, dialog 400
                // and bottom margin 100 give 1420. A dialog taller than the space left gives a
                // negative value, clamped to 0 so the dialog pins to the top.
                int estimatedTopMargin = Cocos2dxActivity.trueScreenHeight - this.dialogHeight - this.bottomMargin;
                if (estimatedTopMargin <= 0) {
                    estimatedTopMargin = 0;
                }
                params.topMargin = estimatedTopMargin;
                DYGoogleMap.instance.topLayout.setLayoutParams(params);
                // The layer is added before the image is decoded. If decoding fails the layer is
                // removed again and topLayout cleared, so later calls may add a dialog.
                DYGoogleMap.instance.dialogLayout.addView(DYGoogleMap.instance.topLayout);
                Bitmap bitmap;
                if (this.sized) {
                    bitmap = DYUtility.createBitmapFromBytes(this.imageWidth, this.imageHeight, this.imageData);
                } else {
                    bitmap = DYUtility.decodeBitmap(this.imageData);
                }
                if (bitmap == null) {
                    Cocos2dxHelper.nativeLogToEngine("addDialog-->Error:bitmap is null");
                    DYGoogleMap.instance.dialogLayout.removeView(DYGoogleMap.instance.topLayout);
                    DYGoogleMap.instance.topLayout = null;
                    return;
                }
                // setBackground exists from API 16; older devices take the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    DYGoogleMap.instance.topLayout.setBackground(new BitmapDrawable(DYGoogleMap.instance.activity.getResources(), bitmap));
                } else {
                    DYGoogleMap.instance.topLayout.setBackgroundDrawable(new BitmapDrawable(DYGoogleMap.instance.activity.getResources(), bitmap));
                }
                // Asks the container to measure and lay out again so the new dialog appears.
                DYGoogleMap.instance.containerLayout.requestLayout();
                return;
            }
            // Reached only when a dialog is already shown; the new one is dropped with a warning.
            Cocos2dxHelper.nativeLogToEngine("AddDialog-->Wanning:a dialog exist,please remove it first!");
        }
    }
}
