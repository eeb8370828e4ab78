/*
 * Removes the map overlay layer from the container and drops the references to it and the map
 * view, so MapLayoutUpdater then does nothing.
 */
package com.zallarix.plugin;

final class MapViewRemover implements Runnable {
    MapViewRemover() {
    }

    @Override
    public void run() {
        if (!(DYGoogleMap.instance.containerLayout == null || DYGoogleMap.instance.overlayLayout == null)) {
            DYGoogleMap.instance.containerLayout.removeView(DYGoogleMap.instance.overlayLayout);
            DYGoogleMap.instance.mapView = null;
            DYGoogleMap.instance.overlayLayout = null;
            DYGoogleMap.instance.containerLayout.requestLayout();
        }
    }
}
