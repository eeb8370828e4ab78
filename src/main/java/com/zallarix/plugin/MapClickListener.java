/*
 * Reports each tap on the Google map to the engine as map-view event type 0, with the tapped point
 * in JSON.
 */
package com.zallarix.plugin;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONObject;

class MapClickListener implements GoogleMap.OnMapClickListener {
    final DYGoogleMap map;

    MapClickListener(DYGoogleMap map2) {
        this.map = map2;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.d("GoogleMap", "OnMapClick");
        JSONObject object = new JSONObject();
        try {
            // Latitude goes under "x" and longitude under "y"; MarkerInfoReporter uses the same
            // mapping.
            object.put("x", latLng.latitude);
            object.put("y", latLng.longitude);
        } catch(Exception e) {
            // After a failed put the partial JSON is still posted.
            Cocos2dxHelper.nativeLogToEngine("Exception:onMapClick-->" + e.getMessage());
        }

        DYGoogleMap.postMapViewCallback(0, object.toString());
    }
}
