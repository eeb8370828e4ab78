/*
 * Keeps the shared map's lastLocation current from Android location updates and reports a failed
 * location callback to the engine when a provider goes out of service or becomes temporarily
 * unavailable. When a provider is enabled it reads DYGoogleMap.sLocationManager, so the provider's
 * last known fix is stored at once.
 */
package com.zallarix.plugin;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.evtevel.lib.Cocos2dxHelper;

class FallbackLocationListener implements LocationListener {
    final DYGoogleMap map;

    FallbackLocationListener(DYGoogleMap map2) {
        this.map = map2;
    }

    @Override
    public void onLocationChanged(Location location) {
        long time = location.getTime();
        float ageSeconds = (System.currentTimeMillis() - time) / 1000.0F;
        // Each update overwrites lastLocation whatever its age; no engine callback is sent from
        // here.
        this.map.lastLocation = location;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        if(DYGoogleMap.sLocationManager != null) {
            // getLastKnownLocation may return null when the provider has no fix yet; lastLocation
            // then keeps its old value.
            Location lastKnownLocation = DYGoogleMap.sLocationManager.getLastKnownLocation(provider);
            if(lastKnownLocation != null) {
                this.map.lastLocation = lastKnownLocation;
                long time = lastKnownLocation.getTime();
                float ageSeconds = (System.currentTimeMillis() - time) / 1000.0F;
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Status 0 is LocationProvider.OUT_OF_SERVICE and 1 is TEMPORARILY_UNAVAILABLE; each
        // reports failure with zero coordinates and its own code (2 and 0). AVAILABLE and other
        // statuses send nothing.
        switch(status) {
            case 0: {
                Cocos2dxHelper.nativeUpdateLocationCallback(false, 0f, 0f, 0f, 2);
                break;
            }
            case 1: {
                Cocos2dxHelper.nativeUpdateLocationCallback(false, 0f, 0f, 0f, 0);
                break;
            }
        }
    }
}
