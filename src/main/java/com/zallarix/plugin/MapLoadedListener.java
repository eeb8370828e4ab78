package com.zallarix.plugin;

import com.google.android.gms.maps.GoogleMap;

class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    final DYGoogleMap map;

    MapLoadedListener(DYGoogleMap map2) {
        this.map = map2;
    }

    @Override
    public void onMapLoaded() {
        DYGoogleMap.unusedFlagTwo = true;
        // After the load, clean() runs only if unusedFlagOne is already set.
        if (DYGoogleMap.unusedFlagOne) {
            DYGoogleMap.clean();
        }
    }
}
