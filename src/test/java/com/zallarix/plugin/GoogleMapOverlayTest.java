package com.zallarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import testing.EngineCalls;
import testing.GameHost;

/** The Google map overlay as the engine drives it through DYGoogleMap's statics. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapOverlayTest {
    static final String VIEW_EVENT = "DYGoogleMap.nativeOnMapViewCallback(";

    GameActivity activity;

    @Before
    public void setUp() {
        DYGoogleMap.instance = null;
        DYGoogleMap.mapInitialized = DYGoogleMap.mapClosed = false;
        DYGoogleMap.sLocationManager = null;
        DYGoogleMap.sGPSLocationListener = DYGoogleMap.sNetWorkLocationListener = null;
        MapView.setMapsAvailable(true);
        activity = PluginHost.start();
    }

    @After
    public void tearDown() {
        MapView.setMapsAvailable(false);
        GameHost.release();
    }

    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static void mainUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The engine opens the map; returns once the map is ready, before it has loaded. */
    private GoogleMap openMap() {
        PluginHost.onGameThread(() -> {
            DYGoogleMap.createGoogleMap();
            DYGoogleMap.setZoomGesturesEnabled(false);
            DYGoogleMap.addMapView(10, 20, 300, 200, 12f);
        });
        mainUntil(() -> DYGoogleMap.instance.geocoder != null);
        Address address = new Address(Locale.US);
        address.setAdminArea("Taipei City");
        address.setCountryName("Taiwan");
        shadowOf(DYGoogleMap.instance.geocoder).setFromLocation(Collections.singletonList(address));
        mainUntil(() -> DYGoogleMap.instance.googleMap != null);
        return DYGoogleMap.instance.googleMap;
    }

    @Test
    public void mapViewOverTheGameCentresOnTheUserAndReportsTheAddress() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(25.5);
        here.setLongitude(121.25);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        int mark = EngineCalls.mark();
        GoogleMap map = openMap();

        View mapView = DYGoogleMap.instance.mapView;
        assertSame(activity.getRootFrame(), DYGoogleMap.instance.overlayLayout.getParent());
        assertEquals(300, mapView.getLayoutParams().width);
        assertFalse(map.getUiSettings().zoomGesturesEnabled);
        assertEquals("DYGoogleMap.nativeGetUserLocationCallback(\"{\"administrativeArea\":\"Taipei City\",\"country\":\"Taiwan\","
                + "\"latitude\":\"25.5\",\"longitude\":\"121.25\"}\")", EngineCalls.await(mark, "DYGoogleMap.nativeGetUserLocationCallback("));
        assertEquals(VIEW_EVENT + "1, \"{\"latitude\":25.5,\"longitude\":121.25,\"zoom\":12}\")", EngineCalls.await(mark, VIEW_EVENT));
        assertEquals(25.5f, DYGoogleMap.getUserLocation()[0], 0f);

        PluginHost.controller.pause();
        assertEquals("onPause", MapView.calls.get(MapView.calls.size() - 1));
        PluginHost.controller.resume();
        PluginHost.onGameThread(() -> DYGoogleMap.resetMapView(5, 6, 200, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, mapView.getLayoutParams().width);
        View overlay = DYGoogleMap.instance.overlayLayout;
        PluginHost.onGameThread(DYGoogleMap::removeMapView);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay.getParent());
    }

    @Test
    public void markersButtonsAndDialogReportTapsToTheEngine() {
        GoogleMap map = openMap();
        int mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> {
            DYGoogleMap.addMarker(7, 25.5f, 121.25f, "Home", png(0xFFFF0000), false, 0, 0);
            DYGoogleMap.removeMarker(9);
            DYGoogleMap.setZoomLevel(3, 18);
            DYGoogleMap.addTopLayout(true, png(0xFF00FF00));
            DYGoogleMap.addButton(3, png(0xFF0000FF), 10, 10, 40, 40, false, 0, 0);
            DYGoogleMap.addDialog(png(0xFFFFFF00), 0, 0, 200, 100, false, 0, 0);
            DYGoogleMap.addButtonToDialog(4, png(0xFF00FFFF), 10, 10, 40, 40, false, 0, 0);
        });
        mainUntil(() -> DYGoogleMap.instance.dialogButtonMap != null && DYGoogleMap.instance.dialogButtonMap.containsKey(4));
        assertEquals(3f, map.minZoomPreference, 0f);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Error->removeMarker:marker with slot:9 not found!\")");

        map.onMarkerClickListener.onMarkerClick(map.markers.get(0));
        assertEquals(VIEW_EVENT + "100, \"{\"slot\":7,\"x\":25.5,\"y\":121.25,\"w\":0,\"h\":0,\"name\":\"Home\"}\")",
                EngineCalls.await(mark, VIEW_EVENT + "100"));
        map.onMapClickListener.onMapClick(new LatLng(1.5, 2.5));
        assertEquals(VIEW_EVENT + "0, \"{\"x\":1.5,\"y\":2.5}\")", EngineCalls.await(mark, VIEW_EVENT + "0"));
        DYGoogleMap.instance.buttonMap.get(3).performClick();
        EngineCalls.await(mark, "DYGoogleMap.nativeOnButtonCallback(3)");
        DYGoogleMap.instance.dialogButtonMap.get(4).performClick();
        EngineCalls.await(mark, "DYGoogleMap.nativeOnButtonCallback(4)");

        PluginHost.onGameThread(() -> {
            DYGoogleMap.setCenterCoordinate(10.5f, 20.5f);
            DYGoogleMap.removeDialog();
            DYGoogleMap.removeTopLayout();
            DYGoogleMap.clearMarkers();
            DYGoogleMap.setShowMapView(false);
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VIEW_EVENT + "1, \"{\"latitude\":10.5,\"longitude\":20.5,\"zoom\":12}\")", EngineCalls.await(mark, VIEW_EVENT + "1, "));
        assertNull(DYGoogleMap.instance.dialogLayout);
        assertTrue(map.markers.isEmpty());
        assertEquals(View.INVISIBLE, DYGoogleMap.instance.overlayLayout.getVisibility());
    }

    @Test
    public void snapshotIsSavedOnceTheMapHasLoaded() throws Exception {
        openMap();
        String shot = "DYGoogleMap.nativeGetMapScreenShotCallback(";
        assertEquals(shot + "\"\")", PluginHost.call(shot, DYGoogleMap::getMapScreenShot));
        shadowOf(Looper.getMainLooper()).idle();
        String line = PluginHost.call(shot, DYGoogleMap::getMapScreenShot);
        String path = line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
        assertTrue(path, path.startsWith(android.os.Environment.getExternalStorageDirectory() + "/googleMap/"));
        assertEquals(Math.max(1, DYGoogleMap.instance.mapView.getWidth()), BitmapFactory.decodeStream(new FileInputStream(path)).getWidth());
    }

    @Test
    public void cleanBeforeTheMapLoadsReleasesItOnceLoaded() {
        PluginHost.onGameThread(() -> {
            DYGoogleMap.createGoogleMap();
            DYGoogleMap.addMapView(0, 0, 0, 0, 10f);
            DYGoogleMap.clean();
        });
        mainUntil(() -> DYGoogleMap.mapClosed);
        assertEquals(View.INVISIBLE, DYGoogleMap.instance.overlayLayout.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DYGoogleMap.instance.googleMap);
        assertNull(DYGoogleMap.instance.overlayLayout);
        assertEquals("onDestroy", MapView.calls.get(MapView.calls.size() - 1));
    }

    @Test
    public void withoutLocationPermissionNoLocationIsReported() {
        int mark = EngineCalls.mark();
        openMap();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DYGoogleMap.mapInitialized);
        for (String line : EngineCalls.since(mark)) {
            assertFalse(line, line.startsWith("DYGoogleMap.nativeGetUserLocationCallback("));
        }
        assertEquals(0f, DYGoogleMap.getUserLocation()[0], 0f);
    }
}
