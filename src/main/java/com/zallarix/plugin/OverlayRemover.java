/*
 * Tears down the dialog layer: clears both button tables, forgets the current dialog so
 * DialogAdder can add a new one, removes the layer from the container and requests a layout. Does
 * nothing when the container or layer is missing.
 */
package com.zallarix.plugin;

final class OverlayRemover implements Runnable {
    OverlayRemover() {
    }

    @Override
    public void run() {
        if (!(DYGoogleMap.instance.containerLayout == null || DYGoogleMap.instance.dialogLayout == null)) {
            if (DYGoogleMap.instance.buttonMap != null) {
                DYGoogleMap.instance.buttonMap.clear();
                DYGoogleMap.instance.buttonMap = null;
            }
            if (DYGoogleMap.instance.dialogButtonMap != null) {
                DYGoogleMap.instance.dialogButtonMap.clear();
                DYGoogleMap.instance.dialogButtonMap = null;
            }
            // topLayout sits inside dialogLayout, so removing the layer takes it along; only the
            // reference needs clearing.
            DYGoogleMap.instance.topLayout = null;
            DYGoogleMap.instance.containerLayout.removeView(DYGoogleMap.instance.dialogLayout);
            DYGoogleMap.instance.dialogLayout = null;
            DYGoogleMap.instance.containerLayout.requestLayout();
        }
    }
}
