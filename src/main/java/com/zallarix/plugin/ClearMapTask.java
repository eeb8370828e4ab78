/*
 * Tears down the map screen and marks it closed in DYGoogleMap's static state. If the map was
 * never initialized, the task only hides the map view. Otherwise it empties and drops both button
 * maps and removes the dialog, map view and overlay layouts from the container. It then stops
 * location updates. The initialized flag is cleared first, and mapView.onDestroy() runs before the
 * view is detached and its reference set to null.
 */
package com.zallarix.plugin;

final class ClearMapTask implements Runnable {
    public void run() {
        // mapClosed is set on both paths, including when an uninitialized map is only hidden.
        DYGoogleMap.mapClosed = true;
        if(!DYGoogleMap.mapInitialized) {
            DYGoogleMap.setShowMapView(false);
        } else {
            DYGoogleMap.mapInitialized = false;

            if(DYGoogleMap.instance.dialogButtonMap != null) {
                DYGoogleMap.instance.dialogButtonMap.clear();
                DYGoogleMap.instance.dialogButtonMap = null;
            }

            // Only the reference to topLayout is dropped here; the view leaves the screen together
            // with dialogLayout, which contains it.
            DYGoogleMap.instance.topLayout = null;
            if(DYGoogleMap.instance.buttonMap != null) {
                DYGoogleMap.instance.buttonMap.clear();
                DYGoogleMap.instance.buttonMap = null;
            }

            if(DYGoogleMap.instance.dialogLayout != null) {
                DYGoogleMap.instance.containerLayout.removeView(DYGoogleMap.instance.dialogLayout);
                DYGoogleMap.instance.dialogLayout = null;
            }

            if(DYGoogleMap.instance.mapView != null && DYGoogleMap.instance.googleMap != null) {
                DYGoogleMap.instance.googleMap.clear();
                DYGoogleMap.instance.googleMap = null;
                // A MapView's owner has to forward onDestroy to it before discarding it so the map
                // releases its resources.
                DYGoogleMap.instance.mapView.onDestroy();
                DYGoogleMap.instance.overlayLayout.removeView(DYGoogleMap.instance.mapView);
                DYGoogleMap.instance.mapView = null;
            }

            if(DYGoogleMap.instance.overlayLayout != null) {
                DYGoogleMap.instance.containerLayout.removeView(DYGoogleMap.instance.overlayLayout);
                DYGoogleMap.instance.overlayLayout = null;
            }

            DYGoogleMap.instance.containerLayout.requestLayout();
            // Both the GPS and the network listeners are unregistered before the manager is
            // dropped, so no further location callbacks arrive after the map closes.
            if(DYGoogleMap.sLocationManager != null) {
                if(DYGoogleMap.sGPSLocationListener != null) {
                    DYGoogleMap.sLocationManager.removeUpdates(DYGoogleMap.sGPSLocationListener);
                    DYGoogleMap.sGPSLocationListener = null;
                }

                if(DYGoogleMap.sNetWorkLocationListener != null) {
                    DYGoogleMap.sLocationManager.removeUpdates(DYGoogleMap.sNetWorkLocationListener);
                    DYGoogleMap.sNetWorkLocationListener = null;
                }

                DYGoogleMap.sLocationManager = null;
            }
        }

    }
}
