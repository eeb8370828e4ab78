/*
 * Reports a tapped marker to the engine as map-view event type 100, with its slot tag, position
 * and title in JSON.
 */
package com.zallarix.plugin;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONObject;

class MarkerInfoReporter implements Runnable {
    final Marker marker;
    final MarkerClickListener listener;

    MarkerInfoReporter(MarkerClickListener listener2, Marker marker2) {
        this.listener = listener2;
        this.marker = marker2;
    }

    @Override
    public void run() {
        LatLng position = this.marker.getPosition();
        JSONObject object = new JSONObject();
        try {
            Object tag = this.marker.getTag();
            // Untagged markers send nothing.
            if(tag != null) {
                // The tag is parsed from its string form; a non-numeric tag throws
                // NumberFormatException, which is logged, and nothing is posted.
                object.put("slot", Integer.parseInt(tag.toString()));
                object.put("x", position.latitude);
                object.put("y", position.longitude);
                // w and h are always sent as 0.
                object.put("w", 0);
                object.put("h", 0);
                object.put("name", this.marker.getTitle());
                DYGoogleMap.postMapViewCallback(100, object.toString());
            }
        } catch(Exception e) {
            Cocos2dxHelper.nativeLogToEngine("Exception:onMarkerClick-->" + e.getMessage());
        }
    }
}
