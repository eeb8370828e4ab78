/*
 * Starts location updates on the shared activity, passing a position, a size and a visibility flag
 * through unchanged; DisplayCleanupTask stops them.
 */
package org.evtevel.lib;

import com.evtevel.extend.LocationHelper;

final class ViewPlacementTask implements Runnable {
    final int left;
    final int top;
    final float width;
    final float height;
    final boolean visible;

    ViewPlacementTask(int left, int top, float width, float height, boolean visible) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Position is passed as int and size as float, exactly as stored.
        LocationHelper.startLocationUpdates(Cocos2dxHelper.activity, left, top, width, height, visible);
    }
}
