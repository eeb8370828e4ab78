/*
 * Sets or clears the background image of the map's dialog layer, creating that full-size layer and
 * the button table on first use. With visible true the image bytes are decoded and shown; with
 * false the background is removed and imageData is ignored. The container must already exist, or
 * nothing happens.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtevel.extend.DYUtility;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

final class OverlayBackgroundUpdater implements Runnable {
    private final byte[] imageData;
    private final boolean visible;

    OverlayBackgroundUpdater(boolean visible, byte[] imageData) {
        this.visible = visible;
        this.imageData = imageData;
    }

    @Override
    public void run() {
        if (DYGoogleMap.instance.containerLayout != null) {
            if (DYGoogleMap.instance.dialogLayout == null) {
                DYGoogleMap.instance.dialogLayout = new RelativeLayout(DYGoogleMap.instance.activity);
                // -1, -1 is MATCH_PARENT both ways, so the layer covers the whole container.
                DYGoogleMap.instance.containerLayout.addView(DYGoogleMap.instance.dialogLayout, new ViewGroup.LayoutParams(-1, -1));
                // buttonMap is created with the layer and cleared by OverlayRemover.
                if (DYGoogleMap.instance.buttonMap == null) {
                    DYGoogleMap.instance.buttonMap = new Hashtable<>();
                }
            }
            if (this.visible) {
                Bitmap bitmap = DYUtility.decodeBitmap(this.imageData);
                // On a decode failure the layer stays, even if just created, with its old
                // background, and no relayout is requested.
                if (bitmap == null) {
                    Cocos2dxHelper.nativeLogToEngine("addOverLayout-->Error:bitmap is null");
                    return;
                }
                // setBackground exists from API 16; older devices take setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    DYGoogleMap.instance.dialogLayout.setBackground(new BitmapDrawable(DYGoogleMap.instance.activity.getResources(), bitmap));
                } else {
                    DYGoogleMap.instance.dialogLayout.setBackgroundDrawable(new BitmapDrawable(DYGoogleMap.instance.activity.getResources(), bitmap));
                }
            } else if (Build.VERSION.SDK_INT >= 16) {
                DYGoogleMap.instance.dialogLayout.setBackground(null);
            } else {
                DYGoogleMap.instance.dialogLayout.setBackgroundDrawable(null);
            }
            DYGoogleMap.instance.containerLayout.requestLayout();
        }
    }
}
