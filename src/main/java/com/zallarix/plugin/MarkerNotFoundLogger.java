/*
 * Logs to the engine that no marker has the given slot, but only while the map container still
 * exists.
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxHelper;

final class MarkerNotFoundLogger implements Runnable {
    private final int slot;

    MarkerNotFoundLogger(int slot) {
        this.slot = slot;
    }

    @Override
    public void run() {
        if (DYGoogleMap.instance.containerLayout != null) {
            Cocos2dxHelper.nativeLogToEngine("Error->removeMarker:marker with slot:" + this.slot + " not found!");
        }
    }
}
