/*
 * Applies optional minimum and maximum zoom preferences to the current map. A value of zero or
 * less leaves that bound unchanged, so (0, 18) sets only the maximum.
 */
package com.zallarix.plugin;

final class ZoomRangeTask implements Runnable {
    final float minZoom;
    final float maxZoom;

    ZoomRangeTask(float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public void run() {
        if(this.minZoom > 0.0F) {
            DYGoogleMap.instance.googleMap.setMinZoomPreference(this.minZoom);
        }

        if(this.maxZoom > 0.0F) {
            DYGoogleMap.instance.googleMap.setMaxZoomPreference(this.maxZoom);
        }

    }
}
