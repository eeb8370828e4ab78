/*
 * Turns LocationManager events into nativeUpdateLocationCallback calls. A new fix is reported as
 * success with latitude, longitude and age in seconds. Status changes and a disabled provider are
 * reported as failures with a code. When a provider is enabled, its last known fix is sent right
 * away, provided LocationHelper still holds a manager and that fix exists.
 */
package com.evtevel.extend;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import org.evtevel.lib.Cocos2dxHelper;

final class NativeLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
        long locationTime = location.getTime();
        long now = System.currentTimeMillis();
        // The age is the wall-clock time since the fix in seconds, e.g. a fix taken 1500 ms ago
        // gives 1.5.
        float age_seconds = (now - locationTime) / 1000.0f;
        Cocos2dxHelper.nativeUpdateLocationCallback(true,
                (float)location.getLatitude(), (float)location.getLongitude(),
                age_seconds, 0);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Out of service is reported with code 2 and temporarily unavailable with code 0; an
        // available status sends nothing.
        switch (status) {
        case LocationProvider.OUT_OF_SERVICE:
            Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 2);
            break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE:
            Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 0);
            break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (LocationHelper.locationManager != null) {
            Location location = LocationHelper.locationManager.getLastKnownLocation(provider);
            if (location != null) {
                long locationTime = location.getTime();
                long now = System.currentTimeMillis();
                float age_seconds = (now - locationTime) / 1000.0f;
                Cocos2dxHelper.nativeUpdateLocationCallback(true,
                        (float)location.getLatitude(), (float)location.getLongitude(),
                        age_seconds, 0);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 3);
    }
}
