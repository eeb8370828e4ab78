/*
 * Removes everything drawn on the map through GoogleMap.clear(), but only when the container, map
 * view and map all exist. The image buttons are not touched.
 */
package com.zallarix.plugin;

final class ClearButtonsTask implements Runnable {
    public void run() {
        if(DYGoogleMap.instance.containerLayout != null && DYGoogleMap.instance.mapView != null && DYGoogleMap.instance.googleMap != null) {
            DYGoogleMap.instance.googleMap.clear();
        }

    }
}
