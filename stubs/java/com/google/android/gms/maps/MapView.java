/*
 * Stand-in for Google Maps' MapView (play-services-maps). Without Google Play services a real
 * MapView never gives a map, and neither does this one, unless a test made maps available with
 * setMapsAvailable(true): then getMapAsync hands a GoogleMap stand-in to the callback later on
 * the main thread. Lifecycle calls are recorded in calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    /** One entry per lifecycle call on any MapView: "onCreate", "onPause", ... */
    public static final List<String> calls = new ArrayList<String>();

    private static boolean mapsAvailable = false;

    /** For tests: whether Google Play services can give maps. */
    public static void setMapsAvailable(boolean available) {
        mapsAvailable = available;
    }

    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        calls.add("onCreate");
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (!mapsAvailable) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    map = new GoogleMap(MapView.this);
                }
                callback.onMapReady(map);
            }
        });
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        calls.add("onSaveInstanceState");
    }
}
