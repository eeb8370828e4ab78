/*
 * Checks whether the container and map view exist but does nothing in either case, so running it
 * has no effect.
 */
package com.zallarix.plugin;

final class EmptyCheckTask implements Runnable {

    public void run() {
        if(DYGoogleMap.instance.containerLayout != null && DYGoogleMap.instance.mapView != null) {
            ;
        }
    }
}
