/*
 * Runs after a camera move: stores the camera target as the shared map's centre, packs latitude,
 * longitude and zoom into JSON and posts it as map-view event type 1.
 */
package com.zallarix.plugin;

import org.json.JSONException;
import org.json.JSONObject;

class CameraPositionReporter implements Runnable {
    final CameraMoveListener listener;

    CameraPositionReporter(CameraMoveListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        DYGoogleMap.instance.centerLatLng = DYGoogleMap.instance.googleMap.getCameraPosition().target;
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", DYGoogleMap.instance.centerLatLng.latitude);
            object.put("longitude", DYGoogleMap.instance.centerLatLng.longitude);
            object.put("zoom", DYGoogleMap.instance.googleMap.getCameraPosition().zoom);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        DYGoogleMap.postMapViewCallback(1, object.toString());
    }
}
