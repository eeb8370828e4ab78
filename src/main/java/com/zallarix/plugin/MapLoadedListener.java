package com.zallarix.plugin;

import com.google.android.gms.maps.GoogleMap;

class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    final DYGoogleMap map;

    MapLoadedListener(DYGoogleMap map2) {
        this.map = map2;
    }

    @Override
    public void onMapLoaded() {
        DYGoogleMap.mapInitialized = true;
        // After the load, clean() runs only if mapClosed is already set.
        if (DYGoogleMap.mapClosed) {
            DYGoogleMap.clean();
        }
    }
}
