/*
 * Forwards each camera move of the Google map to the UI thread, where CameraPositionReporter reads
 * and reports the new camera position.
 */
package com.zallarix.plugin;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

class CameraMoveListener implements GoogleMap.OnCameraMoveListener {
    final DYGoogleMap map;

    CameraMoveListener(DYGoogleMap map2) {
        this.map = map2;
    }

    @Override
    public void onCameraMove() {
        Log.d("GoogleMap", "OnMapClick");
        DYGoogleMap.instance.activity.runOnUiThread(new CameraPositionReporter(this));
    }
}
