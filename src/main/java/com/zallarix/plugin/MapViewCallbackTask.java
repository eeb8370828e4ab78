/*
 * Carries one map-view event, its type code and text, to nativeOnMapViewCallback when run.
 */
package com.zallarix.plugin;

final class MapViewCallbackTask implements Runnable {
    private final String viewData;
    private final int viewType;

    MapViewCallbackTask(int viewType, String viewData) {
        this.viewType = viewType;
        this.viewData = viewData;
    }

    @Override
    public void run() {
        DYGoogleMap.nativeOnMapViewCallback(this.viewType, this.viewData);
    }
}
