package com.evtevel.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import testing.EngineCalls;
import testing.GameHost;

/** Location for the engine: GPS state, fixes, start/stop and pause/resume with the activity. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private ShadowLocationManager locations;

    @Before
    public void startGame() {
        controller = GameHost.launch();
        activity = controller.get();
        GameHost.giveSurface(320, 480);
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void retire() {
        LocationHelper.stopLocationUpdates(activity);
        GameHost.release();
    }

    private static Location fix(double latitude, double longitude, long ageMs) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis() - ageMs);
        return location;
    }

    @Test
    public void gpsStateReachesTheEngineAndOpensSettingsWhenOff() {
        int mark = EngineCalls.mark();
        OnGameThread.run(Cocos2dxHelper::requestGpsAuth);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGPSAuthCallback(3)");
        ShadowActivity shadow = shadowOf((android.app.Activity) activity);

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        mark = EngineCalls.mark();
        OnGameThread.run(Cocos2dxHelper::requestGpsAuth);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGPSAuthCallback(1)");
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(0, settings.requestCode);

        // Without the location permission the GPS counts as off.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mark = EngineCalls.mark();
        OnGameThread.run(Cocos2dxHelper::requestGpsAuth);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Error->isGPSEnabled: not have permission android.permission.ACCESS_FINE_LOCATION!! \")");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGPSAuthCallback(1)");
    }

    @Test
    public void fixesReachTheEngineUntilUpdatesStop() {
        OnGameThread.run(() -> Cocos2dxHelper.startLocationUpdates(0, 0, 10f, 1.5f, true));
        assertEquals(1, locations.getLocationUpdateListeners().size());

        int mark = EngineCalls.mark();
        locations.simulateLocation(fix(31.5, 121.25, 60000));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeUpdateLocationCallback(true, 31.5, 121.25, 60");

        // A provider switched off is reported with code 3.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeUpdateLocationCallback(false, 0, 0, 0, 3)");

        OnGameThread.run(Cocos2dxHelper::stopLocationUpdates);
        assertEquals(0, locations.getLocationUpdateListeners().size());
        mark = EngineCalls.mark();
        locations.simulateLocation(fix(1, 2, 0));
        assertFalse(EngineCalls.since(mark).toString().contains("nativeUpdateLocationCallback"));
    }

    @Test
    public void updatesPauseAndResumeWithTheActivity() {
        OnGameThread.run(() -> Cocos2dxHelper.startLocationUpdates(1, 0, 0f, 1f, true));
        controller.pause();
        int mark = EngineCalls.mark();
        locations.simulateLocation(LocationManager.NETWORK_PROVIDER, fix(5, 6, 0));
        assertFalse(EngineCalls.since(mark).toString().contains("nativeUpdateLocationCallback"));

        controller.resume();
        locations.simulateLocation(LocationManager.NETWORK_PROVIDER, fix(7, 8, 60000));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeUpdateLocationCallback(true, 7, 8, 60");
    }

    @Test
    public void withNoProviderTheNetworkIsWatchedUntilItComesOn() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.removeProvider(LocationManager.PASSIVE_PROVIDER);
        OnGameThread.run(() -> Cocos2dxHelper.startLocationUpdates(0, 0, 0f, 1f, true));
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

        // The provider's last fix is sent when it comes on.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(3, 4, 60000));
        int mark = EngineCalls.mark();
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeUpdateLocationCallback(true, 3, 4, 60");
    }
}
