/*
 * When run, moves the shared map's camera to the stored latitude and longitude at the map's zoom
 * level, which is read at that moment rather than when the task is built.
 */
package com.zallarix.plugin;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

final class CameraMoveRunnable implements Runnable {
    final float latitude;
    final float longitude;
    CameraMoveRunnable(float la,float lo) {
        latitude = la;
        longitude = lo;
    }
    @Override 
    public void run() {
        LatLng center = new LatLng(latitude,longitude);
        DYGoogleMap.instance.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center,DYGoogleMap.instance.zoomLevel));
    }
}
