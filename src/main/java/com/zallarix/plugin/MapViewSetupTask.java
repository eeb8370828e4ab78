package com.zallarix.plugin;

import android.location.Geocoder;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.MapView;

import org.evtevel.lib.Cocos2dxActivity;

final class MapViewSetupTask
implements Runnable {
    final float val$zoomLevel;
    final int val$width;
    final int val$height;
    final int val$leftMargin;
    final int val$bottomMargin;

    MapViewSetupTask(float f, int n, int n2, int n3, int n4) {
        this.val$zoomLevel = f;
        this.val$width = n;
        this.val$height = n2;
        this.val$leftMargin = n3;
        this.val$bottomMargin = n4;
    }

    @Override
    public void run() {
        DYGoogleMap.mapClosed = false;
        if (DYGoogleMap.instance.containerLayout != null) {
            if (DYGoogleMap.instance.overlayLayout == null) {
                DYGoogleMap.instance.overlayLayout = new RelativeLayout(DYGoogleMap.instance.activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                DYGoogleMap.instance.containerLayout.addView(DYGoogleMap.instance.overlayLayout, layoutParams);
            }
            if (DYGoogleMap.instance.mapView == null) {
                RelativeLayout.LayoutParams layoutParams;
                DYGoogleMap.instance.mapView = new MapView(DYGoogleMap.instance.activity);
                DYGoogleMap.instance.myLocationEnabled = DYGoogleMap.instance.settings.showMyLocationMarker;
                DYGoogleMap.instance.myLocationButtonEnabled = DYGoogleMap.instance.settings.showMyLocationButton;
                DYGoogleMap.instance.zoomLevel = this.val$zoomLevel;
                Bundle mapViewBundle = null;
                DYGoogleMap.instance.mapViewState = DYGoogleMap.savedInstanceState;
                if (DYGoogleMap.instance.mapViewState != null) {
                    mapViewBundle = DYGoogleMap.savedInstanceState.getBundle("MapViewBundleKey");
                }
                layoutParams = new RelativeLayout.LayoutParams(this.val$width > 0 ? this.val$width : -1, this.val$height > 0 ? this.val$height : -1);
                if (this.val$width > 0) {
                    layoutParams.leftMargin = this.val$leftMargin;
                }
                if (this.val$height > 0) {
                    // the bottom margin is given from the screen bottom, the layout needs it from the top
                    int topMargin = Cocos2dxActivity.trueScreenHeight - this.val$height - this.val$bottomMargin;
                    layoutParams.topMargin = topMargin > 0 ? topMargin : 0;
                }
                DYGoogleMap.instance.mapView.setLayoutParams(layoutParams);
                DYGoogleMap.instance.overlayLayout.addView(DYGoogleMap.instance.mapView);
                DYGoogleMap.instance.mapView.onCreate(mapViewBundle);
                DYGoogleMap.instance.mapView.getMapAsync(DYGoogleMap.instance);
                DYGoogleMap.instance.containerLayout.requestLayout();
                DYGoogleMap.instance.geocoder = new Geocoder(DYGoogleMap.instance.activity);
                DYGoogleMap.instance.mapView.onStart();

                DYGoogleMap.instance.mapView.onPause();

                DYGoogleMap.instance.mapView.onResume();
            }
        }
    }
}
