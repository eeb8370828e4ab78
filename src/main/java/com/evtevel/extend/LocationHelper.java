/*
 * Wraps LocationManager for native code. requestGpsAuth reports whether location is usable and
 * otherwise opens the system location settings. startLocationUpdates picks a provider for the
 * requested mode and registers one shared NativeLocationListener; pause, resume and stop remove or
 * re-register that listener. The chosen provider, minimum time and distance are kept in static
 * fields, so resumeLocationUpdates can repeat the last request. Results and errors go back through
 * Cocos2dxHelper callbacks.
 */
package com.evtevel.extend;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import org.evtevel.lib.Cocos2dxHelper;

public class LocationHelper {
    private static LocationListener listener = null;
    /**
     * Package-visible so NativeLocationListener can read the last known fix; null before
     * startLocationUpdates and after stopLocationUpdates.
     */
    static LocationManager locationManager = null;
    private static String provider = "";
    private static long minTime = 0;
    private static float minDistance = 0.0f;
    
    public static void requestGpsAuth(Activity activity) {
        if (isGpsEnabled(activity)) {
            // Reports 3 when location is usable, and 1 just before the settings screen is opened.
            Cocos2dxHelper.nativeGPSAuthCallback(3);
        } else {
            Cocos2dxHelper.nativeGPSAuthCallback(1);
            
            activity.runOnUiThread(new OpenLocationSettingsTask(activity));
        }
    }
    
    public static boolean isGpsEnabled(Activity activity) {
        int targetSDKVersion = activity.getApplicationInfo().targetSdkVersion;
        // The runtime permission checks apply only when both the device and the app's target SDK
        // are M or later.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
             (targetSDKVersion >= Build.VERSION_CODES.M)) {
            if (Cocos2dxHelper.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                Cocos2dxHelper.nativeLogToEngine("Error->isGPSEnabled: not have permission android.permission.ACCESS_FINE_LOCATION!! ");
                return false;
            }
            if (Cocos2dxHelper.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                Cocos2dxHelper.nativeLogToEngine("Error->isGPSEnabled: not have permission android.permission.ACCESS_COARSE_LOCATION!! ");
                return false;
            }
        }
        boolean ret = false;
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            // Location counts as enabled if either the GPS provider or the network provider is on.
            ret = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return ret;
    }
    
    public static void startLocationUpdates(Activity activity,
            int mode, int accuracy, float distance, float interval, boolean foreground) {
        int targetSDKVersion = activity.getApplicationInfo().targetSdkVersion;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
             (targetSDKVersion >= Build.VERSION_CODES.M)) {
            if (Cocos2dxHelper.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                Cocos2dxHelper.nativeLogToEngine("Error->startUpdateLocations: not have permission android.permission.ACCESS_FINE_LOCATION!! ");
                return;
            }
            if (Cocos2dxHelper.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                Cocos2dxHelper.nativeLogToEngine("Error->startUpdateLocations: not have permission android.permission.ACCESS_COARSE_LOCATION!! ");
                return;
            }
        }
        Criteria c;
        c = new Criteria();
        // Mode 0 asks for fine accuracy at medium power; any other mode asks for coarse accuracy
        // at low power.
        if (mode == 0) {
            c.setAccuracy(Criteria.ACCURACY_FINE);
            c.setPowerRequirement(Criteria.POWER_MEDIUM);
        } else {
            c.setAccuracy(Criteria.ACCURACY_COARSE);
            c.setPowerRequirement(Criteria.POWER_LOW);
        }
        c.setSpeedRequired(false);
        c.setCostAllowed(true);
        c.setBearingRequired(false);
        c.setAltitudeRequired(false);
        // The manager is fetched once and reused; if the system returns none, native code gets a
        // failure callback and no updates are requested.
        if (locationManager == null) {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (null == locationManager) {
                Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 0);
                return;
            }
        }
        // Only enabled providers are considered; if none is found, the network provider is used.
        String providerName = locationManager.getBestProvider(c, true);
        if (providerName == null || providerName.length() == 0) {
            providerName = LocationManager.NETWORK_PROVIDER;
        }
        if (listener == null) {
            listener = new NativeLocationListener();
        }
        provider = providerName;
        // The interval arrives in seconds and is turned into milliseconds, e.g. 2.5 becomes 2500.
        minTime = (long)(interval * 1000);
        minDistance = distance;
        // Registering the same listener again replaces its earlier request with the newest
        // settings.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
    }
    
    public static void stopLocationUpdates(Activity activity) {
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
            // With both fields cleared, pause and resume do nothing until the next start.
            listener = null;
            locationManager = null;
        }
    }
    
    public static void pauseLocationUpdates() {
        if (locationManager != null && listener != null) {
            // Unlike stop, this keeps the fields, so resumeLocationUpdates can register again with
            // the saved provider, time and distance.
            locationManager.removeUpdates(listener);
        }
    }
    
    public static void resumeLocationUpdates() {
        if (locationManager != null && listener != null) {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }
    
    public static void noOp(String noop) {
        
    }
}
