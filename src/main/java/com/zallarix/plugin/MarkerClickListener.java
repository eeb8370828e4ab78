/*
 * Handles marker taps by posting a MarkerInfoReporter to the UI thread and consuming the event.
 */
package com.zallarix.plugin;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final DYGoogleMap map;

    MarkerClickListener(DYGoogleMap map2) {
        this.map = map2;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.d("GoogleMap", "OnMarkerClick:" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        DYGoogleMap.instance.activity.runOnUiThread(new MarkerInfoReporter(this, marker));
        // Returning true consumes the tap, so the map's default reaction of centring the camera
        // and opening the info window does not run.
        return true;
    }
}
