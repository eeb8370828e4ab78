/*
 * When run, builds and attaches the map view held by the shared DYGoogleMap.instance. It first
 * clears DYGoogleMap.mapClosed. It does nothing more unless the container layout exists. A
 * full-size overlay RelativeLayout is created once and reused. The MapView is created only if none
 * is held yet, so running the task twice still leaves a single map. The new view takes the zoom
 * level and my-location settings, is sized and placed from the constructor values, receives any
 * saved map state, and registers DYGoogleMap.instance for the asynchronous map callback.
 */
package com.zallarix.plugin;

import android.location.Geocoder;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.MapView;

import org.evtevel.lib.Cocos2dxActivity;

final class MapViewSetupTask
implements Runnable {
    /**
     * Size and position values given to the constructor; a width or height of zero or less means
     * fill the parent.
     */
    final float zoomLevel;
    final int width;
    final int height;
    final int leftMargin;
    final int bottomMargin;

    MapViewSetupTask(float zoomLevel, int width, int height, int leftMargin, int bottomMargin) {
        this.zoomLevel = zoomLevel;
        this.width = width;
        this.height = height;
        this.leftMargin = leftMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void run() {
        DYGoogleMap.mapClosed = false;
        if (DYGoogleMap.instance.containerLayout != null) {
            if (DYGoogleMap.instance.overlayLayout == null) {
                DYGoogleMap.instance.overlayLayout = new RelativeLayout(DYGoogleMap.instance.activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                DYGoogleMap.instance.containerLayout.addView(DYGoogleMap.instance.overlayLayout, layoutParams);
            }
            if (DYGoogleMap.instance.mapView == null) {
                RelativeLayout.LayoutParams layoutParams;
                DYGoogleMap.instance.mapView = new MapView(DYGoogleMap.instance.activity);
                DYGoogleMap.instance.myLocationEnabled = DYGoogleMap.instance.settings.showMyLocationMarker;
                DYGoogleMap.instance.myLocationButtonEnabled = DYGoogleMap.instance.settings.showMyLocationButton;
                DYGoogleMap.instance.zoomLevel = this.zoomLevel;
                Bundle mapViewBundle = null;
                DYGoogleMap.instance.mapViewState = DYGoogleMap.savedInstanceState;
                if (DYGoogleMap.instance.mapViewState != null) {
                    mapViewBundle = DYGoogleMap.savedInstanceState.getBundle("MapViewBundleKey");
                }
                // A non-positive width or height falls back to MATCH_PARENT, and the matching
                // margin below is then left unset.
                layoutParams = new RelativeLayout.LayoutParams(this.width > 0 ? this.width : ViewGroup.LayoutParams.MATCH_PARENT, this.height > 0 ? this.height : ViewGroup.LayoutParams.MATCH_PARENT);
                if (this.width > 0) {
                    layoutParams.leftMargin = this.leftMargin;
                }
                if (this.height > 0) {
                    // the bottom margin is given from the screen bottom, the layout needs it from the top
                    int topMargin = Cocos2dxActivity.trueScreenHeight - this.height - this.bottomMargin;
                    layoutParams.topMargin = topMargin > 0 ? topMargin : 0;
                }
                DYGoogleMap.instance.mapView.setLayoutParams(layoutParams);
                DYGoogleMap.instance.overlayLayout.addView(DYGoogleMap.instance.mapView);
                // onCreate gets the bundle stored under MapViewBundleKey, or null when no saved
                // state exists.
                DYGoogleMap.instance.mapView.onCreate(mapViewBundle);
                DYGoogleMap.instance.mapView.getMapAsync(DYGoogleMap.instance);
                DYGoogleMap.instance.containerLayout.requestLayout();
                DYGoogleMap.instance.geocoder = new Geocoder(DYGoogleMap.instance.activity);
                // The view is driven through start, pause and resume in that order, which leaves
                // it in the resumed state.
                DYGoogleMap.instance.mapView.onStart();

                DYGoogleMap.instance.mapView.onPause();

                DYGoogleMap.instance.mapView.onResume();
            }
        }
    }
}
