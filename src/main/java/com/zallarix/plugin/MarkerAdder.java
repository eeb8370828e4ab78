/*
 * Adds an image marker to the Google map at a given position and tags it with the engine's slot
 * number, which MarkerInfoReporter reads back when the marker is tapped. Nothing happens until
 * both the container and the map exist; an undecodable image is logged and skipped.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;

import com.evtevel.extend.DYUtility;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.evtevel.lib.Cocos2dxHelper;

final class MarkerAdder implements Runnable {
    private final String title;
    private final float latitude;
    private final float longitude;
    private final byte[] imageData;
    private final int width;
    private final int height;
    /**
     * Engine id stored as the marker tag; MarkerInfoReporter parses it back with Integer.parseInt.
     */
    private final int slot;
    /**
     * When true, imageData goes with width and height to createBitmapFromBytes; when false, to
     * decodeBitmap.
     */
    private final boolean sized;

    MarkerAdder(boolean sized, int width, int height, byte[] imageData, String title, float latitude, float longitude, int slot) {
        this.sized = sized;
        this.width = width;
        this.height = height;
        this.imageData = imageData;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.slot = slot;
    }

    @Override
    public void run() {
        if (!(DYGoogleMap.instance.containerLayout == null || DYGoogleMap.instance.googleMap == null)) {
            Bitmap bitmap;
            if (this.sized) {
                bitmap = DYUtility.createBitmapFromBytes(this.width, this.height, this.imageData);
            } else {
                bitmap = DYUtility.decodeBitmap(this.imageData);
            }
            if (bitmap == null) {
                Cocos2dxHelper.nativeLogToEngine("addMarker-->Error:bitmap is null");
                return;
            }
            // latitude and longitude are floats widened to double, so the position keeps only
            // float precision, about 7 significant digits.
            Marker marker = DYGoogleMap.instance.googleMap.addMarker(new MarkerOptions().title(this.title).position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            // If no marker comes back, only a log line is written and no tag is set.
            if (marker != null) {
                marker.setTag(this.slot);
            } else {
                Cocos2dxHelper.nativeLogToEngine("addMarker-->faile!!");
            }
        }
    }
}
