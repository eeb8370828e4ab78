/*
 * Stops location updates on the shared activity; ViewPlacementTask starts them.
 */
package org.evtevel.lib;

import com.evtevel.extend.LocationHelper;

final class DisplayCleanupTask implements Runnable {

    @Override
    public void run() {
        LocationHelper.stopLocationUpdates(Cocos2dxHelper.activity);
    }
}
