package com.zallarix.plugin;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.evtevel.lib.Cocos2dxHelper;

class LocationChangeListener implements LocationListener {
    final DYGoogleMap map;

    LocationChangeListener(DYGoogleMap map2) {
        this.map = map2;
    }

    @Override
    public void onLocationChanged(Location location) {
        long time = location.getTime();
        float ageSeconds = (System.currentTimeMillis() - time) / 1000.0F;
        this.map.lastLocation = location;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        if(DYGoogleMap.sLocationManager != null) {
            // When a provider comes back, its cached fix is used at once if there is one.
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
        // 0 and 1 are LocationProvider.OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE. Both report
        // failure with zero coordinates, using codes 2 and 0. Other statuses are ignored.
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
