package com.zallarix.plugin;

import com.google.android.gms.maps.GoogleMap;

class MapReadyFlagSetter implements GoogleMap.OnMapLoadedCallback {
    final DYGoogleMap map;

    MapReadyFlagSetter(DYGoogleMap map2) {
        this.map = map2;
    }

    @Override
    public void onMapLoaded() {
        // Sets screenShotPending once the map has finished loading.
        DYGoogleMap.instance.screenShotPending = true;
        // GoogleMap keeps a single loaded callback, so this one also does MapLoadedListener's part.
        new MapLoadedListener(this.map).onMapLoaded();
    }
}
