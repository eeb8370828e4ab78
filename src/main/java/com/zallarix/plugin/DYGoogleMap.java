/*
 * Connects a game engine to an Android map view and keeps one shared instance behind a set of
 * static entry points. Those entry points either store options in a settings object or post work
 * to the activity's UI thread, so nothing waits for the view to change. Once the map reports it is
 * ready, the stored options are applied to it and then reset, listeners are attached, and location
 * updates begin. Device locations are turned into an address and sent to native code as JSON, and
 * native methods also carry button, map and screenshot results back to the engine.
 */
package com.zallarix.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.Hashtable;
import java.util.List;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * Acts as its own listener for the map-ready event and for taps on the "my location" button and
 * dot; every static method below reaches the object through the shared instance field.
 */
public class DYGoogleMap
        implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback {

    private final static String TAG = "GoogleMap";

    /**
     * Static so one location service handle is shared across instances; it is fetched lazily the
     * first time location updates start.
     */
    public static LocationManager sLocationManager;

    /**
     * Set by the constructor and left null until createGoogleMap runs; most static entry points
     * return early or do nothing while it is null.
     */
    static DYGoogleMap instance = null;

    /**
     * Only stored here for later use; the map's own saved state is written separately in
     * onSaveInstanceState.
     */
    static Bundle savedInstanceState = null;

    static boolean mapInitialized = false;
    static boolean mapClosed = false;

    MapView mapView;
    GoogleMap googleMap;
    Geocoder geocoder;
    Bundle mapViewState;

    Activity activity = null;
    FrameLayout containerLayout = null;
    RelativeLayout overlayLayout = null;
    RelativeLayout topLayout = null;
    RelativeLayout dialogLayout = null;
    Hashtable<Integer, ImageButton> buttonMap = null;
    Hashtable<Integer, ImageButton> dialogButtonMap = null;
    /**
     * Most recent fix, written by location startup and by taps on the location dot, and read by
     * getUserLocation, the location button handler and onMapReady.
     */
    Location lastLocation = null;
    boolean myLocationEnabled = true;
    boolean myLocationButtonEnabled = true;
    /**
     * Zoom used for every camera move in this class; it stays 0 unless something else assigns it.
     */
    float zoomLevel = 0;
    /**
     * Decides in getMapScreenShot whether a snapshot task is posted or the callback is answered at
     * once.
     */
    boolean screenShotPending = false;

    /**
     * Last centre recorded by the location code here; getCenterCoordinate returns it instead of
     * asking the map for its camera.
     */
    LatLng centerLatLng;

    /**
     * Holds options set before the map exists; onMapReady reads them once and then resets them to
     * defaults.
     */
    MapSettings settings = new MapSettings();




    /**
     * Keeps the bundle the host activity was created with.
     */
    public static void onCreate(Bundle savedInstance) {
        savedInstanceState = savedInstance;
    }

    /**
     * Reuses the map sub-bundle if outState already has one, otherwise creates it and attaches it
     * first, so the map's state ends up nested inside outState under one key.
     */
    public static void onSaveInstanceState(Bundle outState) {
        if (instance != null && instance.mapView != null) {
            Bundle mapViewBundle = outState.getBundle("MapViewBundleKey");
            if (mapViewBundle == null) {
                mapViewBundle = new Bundle();
                outState.putBundle("MapViewBundleKey", mapViewBundle);
            }
            instance.mapView.onSaveInstanceState(mapViewBundle);
        }
    }

    /**
     * This and the next two lifecycle hooks forward to the map view only when both the instance
     * and its view exist, so calling them before a map is added is harmless.
     */
    public static void onPause() {
        if (instance != null && instance.mapView != null) {
            instance.mapView.onPause();
        }
    }

    public static void onResume() {
        if (instance != null && instance.mapView != null) {
            instance.mapView.onResume();
        }
    }

    public static void onDestroy() {
        if (instance != null && instance.mapView != null) {
            instance.mapView.onDestroy();
        }
    }

    /**
     * Private, so createGoogleMap is the only way to build it; it assumes the engine's activity is
     * a Cocos2dxActivity, because the cast is needed to get the root frame.
     */
    private DYGoogleMap() {
        activity = Cocos2dxHelper.getActivity();
        containerLayout = ((Cocos2dxActivity) activity).getRootFrame();
        instance = this;
    }

    /**
     * Safe to call repeatedly; a second call keeps the existing instance.
     */
    public static void createGoogleMap() {
        Log.d(TAG, "createGoogleMap");
        if (instance == null) {
            instance = new DYGoogleMap();
        }
    }

    /**
     * The instance must already exist, since it is dereferenced without a null check; when there
     * is no activity the instance is simply dropped, otherwise a ClearMapTask is posted.
     */
    public static void clean() {
        Log.d(TAG, "clean!");

        if (instance.activity == null) {
            instance = null;
            return;
        }

        instance.activity.runOnUiThread(new ClearMapTask());
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and otherwise queues it,
     * so this returns before the view exists; tasks from these entry points run in the order they
     * were posted.
     */
    public static void addMapView(final int left, final int bottom, final int w, final int h, final float zoomLevel) {
        Log.d(TAG, "addMapView");

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new MapViewSetupTask(zoomLevel, w, h, left, bottom));
    }

    /**
     * Unlike its siblings this has no null guard, so the instance and its activity must already be
     * set.
     */
    public static void resetMapView(final int left, final int bottom, final int w, final int h) {
        Log.d(TAG, "resetMapView");

        instance.activity.runOnUiThread(new MapLayoutUpdater(w, h, left, bottom));
    }

    public static void removeMapView() {
        Log.d(TAG, "removeMapView");

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new MapViewRemover());
    }

    public static void addTopLayout(boolean isstrech, final byte[] imgbyte) {
        Log.d(TAG, "addTopLayout");

        if (instance != null && instance.activity != null) {
            instance.activity.runOnUiThread(new OverlayBackgroundUpdater(isstrech, imgbyte));
        }
    }

    public static void removeTopLayout() {
        Log.d(TAG, "removeOverLayout!");

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new OverlayRemover());
    }


    public static void addMarker(final int slot, final float lat, final float lng, final String text, final byte[] imgbyte, final boolean isLimit, final int nWidth, final int nHeight) {
        Log.d(TAG, "addMarker");

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new MarkerAdder(isLimit, nWidth, nHeight, imgbyte, text, lat, lng, slot));
    }

    public static void removeMarker(final int slot) {
        Log.d(TAG, "removeMarker slot:" + slot);

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new MarkerNotFoundLogger(slot));
    }

    public static void addDialog(final byte[] imgbyte, final int left, final int bottom, final int nWidth, final int nHeight, final boolean isFix, final int nFixWidth, final int nFixHeight) {
        Log.d(TAG, "addDialog->left:" + left + ",bottom:" + bottom + ",width:" + nWidth + ",height:" + nHeight);

        if (instance != null && instance.activity != null) {
            instance.activity.runOnUiThread(new DialogAdder(nWidth, nHeight, left, bottom, isFix, nFixWidth, nFixHeight, imgbyte));
        }
    }

    public static void removeDialog() {
        Log.d(TAG, "removeDialog");

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new RemoveOverlayTask());
    }

    public static void addButton(final int slot, final byte[] imgbyte, final int left, final int bottom, final int nWidth, final int nHeight, final boolean isFix, final int nFixWidth, final int nFixHeight) {
        Log.d(TAG, "addButton slot:" + slot + ",width:" + nWidth + ",height:" + nHeight);

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new AddButtonTask(nWidth, nHeight, left, bottom, slot, isFix, nFixWidth, nFixHeight, imgbyte));
    }

    public static void addButtonToDialog(final int slot, final byte[] imgbyte, final int left, final int bottom, final int nWidth, final int nHeight, final boolean isFix, final int nFixWidth, final int nFixHeight) {
        Log.d(TAG, "addButtonToDialog slot:" + slot + ",left:" + left + ",bottom:" + bottom + ",width:" + nWidth + ",height:" + nHeight);

        if (instance != null && instance.activity != null) {
            instance.activity.runOnUiThread(new AddButtonLayoutTask(nWidth, nHeight, left, bottom, slot, isFix, nFixWidth, nFixHeight, imgbyte));
        }
    }

    public static void removeButton(final int slot) {
        Log.d(TAG, "removeButton,slot:" + slot);

        if (instance != null && instance.activity != null) {
            instance.activity.runOnUiThread(new RemoveButtonTask(slot));
        }
    }

    public static void clearMarkers() {
        Log.d(TAG, "clearMarkers");

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new ClearButtonsTask());
    }

    public static void removeMapCache() {
        Log.d(TAG, "clearMarkers");

        if (instance == null || instance.activity == null) {
            return;
        }

        instance.activity.runOnUiThread(new EmptyCheckTask());
    }

    /**
     * Reads the field directly on the calling thread and narrows each double to float; for a
     * latitude near 37.4219983, float spacing there is about 3.8e-6 degrees, roughly 0.4 m. With
     * no instance or no fix it returns {0, 0}.
     */
    public static float[] getUserLocation() {
        Log.d(TAG, "getUserLocation");

        if (instance != null && instance.activity != null) {
            Location lastLocation = instance.lastLocation;

            if (lastLocation != null) {
                return new float[]{(float) lastLocation.getLatitude(), (float) lastLocation.getLongitude()};
            } else {
                return new float[]{0, 0};
            }
        }

        return new float[]{0, 0};
    }

    /**
     * Needs the map to exist as well as the instance; before that, or while no centre has been
     * recorded, the result is {0, 0}.
     */
    public static float[] getCenterCoordinate() {
        Log.d(TAG, "getCenterCoordinate");

        if (instance == null || instance.activity == null || instance.googleMap == null) {
            return new float[]{0, 0};
        }

        LatLng latLng = instance.centerLatLng;
        return latLng != null ? new float[]{(float) latLng.latitude, (float) latLng.longitude} : new float[]{0f, 0f};
    }

    /**
     * When the instance, view or map is missing nothing is reported at all, so the engine gets no
     * callback in that case.
     */
    public static void getMapScreenShot() {
        if (instance != null && instance.activity != null && instance.mapView != null && instance.googleMap != null) {
            if (instance.screenShotPending) {
                instance.activity.runOnUiThread(new SnapshotTask());
            } else {
                nativeGetMapScreenShotCallback("");
            }
        }
    }


    public static float getScalePerPixel() {
        if (instance != null && instance.activity != null && instance.mapView != null && instance.googleMap == null) {

        }

        return 0;
    }

    /**
     * Like the other show/hide setters, this only writes the staged settings, which onMapReady
     * reads a single time; a value set after the map is ready is stored but not applied by the
     * code here.
     */
    public static void setIsShowMyLocationMarker(boolean isShow) {
        Log.d(TAG, "setIsShowMyLocationMarker:" + isShow);

        if (instance != null) {
            instance.settings.showMyLocationMarker = isShow;
        }
    }

    public static void setIsShowScaleControl(boolean isShow) {
        Log.d(TAG, "setIsShowScaleControl:" + isShow);

        if (instance != null) {
            instance.settings.showScaleControl = isShow;
        }
    }

    /**
     * pos is only logged; only the visibility flag is stored.
     */
    public static void setIsShowZoomControl(boolean isShow, int pos) {
        Log.d(TAG, "setIsShowZoomControl:" + isShow + ";pos:" + pos);

        if (instance != null) {
            instance.settings.showZoomControl = isShow;
        }
    }

    public static void setIsShowCompassControl(boolean isShow) {
        Log.d(TAG, "setIsShowCompassControl:" + isShow);

        if (instance != null) {
            instance.settings.showCompassControl = isShow;
        }
    }

    public static void setIsShowMyLocationButton(boolean isShow) {
        Log.d(TAG, "setIsShowMyLocationButton:" + isShow);

        if (instance != null) {
            instance.settings.showMyLocationButton = isShow;
        }
    }

    public static void setLogoPos(int pos) {
        Log.d(TAG, "setLogoPos:" + pos);

        if (instance == null) {
            return;
        }
    }

    /**
     * Before the view exists the flag is staged for onMapReady; once a view exists a NoOpTask is
     * posted and isEnabled is not stored anywhere.
     */
    public static void setZoomGesturesEnabled(boolean isEnabled) {
        Log.d(TAG, "setZoomGesturesEnabled:" + isEnabled);

        if (instance == null) {
            return;
        }

        if (instance.mapView == null) {
            instance.settings.zoomGesturesEnabled = isEnabled;
        } else {
            instance.activity.runOnUiThread(new NoOpTask());
        }
    }

    /**
     * Values are staged until both view and map exist; for example setZoomLevel(3, 18) called
     * early is applied in onMapReady because both are positive. After that, a ZoomRangeTask is
     * posted.
     */
    public static void setZoomLevel(float minLevel, float maxLevel) {
        Log.d(TAG, "setZoomLevel:" + minLevel + "," + maxLevel);

        if (instance == null) {
            return;
        }

        if (instance.mapView == null || instance.googleMap == null) {
            instance.settings.minZoomPreference = minLevel;
            instance.settings.maxZoomPreference = maxLevel;
        } else {
            instance.activity.runOnUiThread(new ZoomRangeTask(minLevel, maxLevel));
        }
    }

    /**
     * Same rule as zoom gestures, with the branches swapped: staged only while there is no view.
     */
    public static void setScrollGesturesEnabled(boolean isEnabled) {
        Log.d(TAG, "setScrollGesturesEnabled:" + isEnabled);

        if (instance == null) {
            return;
        }

        if (instance.mapView != null) {
            instance.activity.runOnUiThread(new NoOpTaskTwo());
        } else {
            instance.settings.scrollGesturesEnabled = isEnabled;
        }
    }

    public static void setRotateGesturesEnabled(boolean isEnabled) {
        Log.d(TAG, "setRotateGesturesEnabled:" + isEnabled);

        if (instance == null) {
            return;
        }

        if (instance.mapView != null) {
            instance.activity.runOnUiThread(new EmptyRunnable2());
        } else {
            instance.settings.rotateGesturesEnabled = isEnabled;
        }
    }

    public static void setTiltGesturesEnabled(boolean isEnabled) {
        Log.d(TAG, "setTiltGesturesEnabled:" + isEnabled);

        if (instance == null) {
            return;
        }

        if (instance.mapView != null) {
            instance.activity.runOnUiThread(new EmptyRunnable());
        } else {
            instance.settings.tiltGesturesEnabled = isEnabled;
        }
    }

    /**
     * Silently ignored until the map is ready, so an early centre request is lost rather than
     * queued.
     */
    public static void setCenterCoordinate(float latitude, float longitude) {
        Log.d(TAG, "setCenterCoordinate:" + latitude + "," + longitude);

        if (instance == null || instance.mapView == null || instance.googleMap == null) {
            return;
        }

        instance.activity.runOnUiThread(new CameraMoveRunnable(latitude, longitude));
    }

    /**
     * Requires a view; the visibility change itself runs on the UI thread.
     */
    public static void setShowMapView(boolean isShow) {
        Log.d(TAG, "setShowMapView:" + isShow);

        if (instance != null && instance.mapView != null) {
            instance.activity.runOnUiThread(new MapVisibilityToggle(isShow));
        }
    }

    /**
     * These two helpers hand work to the game thread through PluginWrapper, passing the button id
     * and, for the map-view case, the callback key.
     */
    static void postMapViewCallback(final int buttonId, final String callbackKey) {
        PluginWrapper.runOnGameThread(new MapViewCallbackTask(buttonId, callbackKey));
    }

    static void postButtonCallback(final int buttonId) {
        PluginWrapper.runOnGameThread(new MapButtonCallbackTask(buttonId));
    }

    /**
     * These native methods are bound through JNI to the engine's native library, which must be
     * loaded before any of them is called.
     */
    static native void nativeOnMapViewCallback(int buttonId, java.lang.String callbackKey);

    static native void nativeOnButtonCallback(int buttonId);

    public static native void nativeGetUserLocationCallback(java.lang.String locationInfo);

    public static native void nativeGetMapScreenShotCallback(java.lang.String imageName);

    // ============= 地图交互 =============
    @Override
    public boolean onMyLocationButtonClick() {// 点击"我的位置"按钮回调
        // Returning true tells the map the tap is handled, so it skips its default camera move;
        // with no known fix it returns false and the map handles the tap itself.
        if (lastLocation != null) {
            reverseGeocodeAndNotify(lastLocation.getLatitude(), lastLocation.getLongitude());
            instance.centerLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(instance.centerLatLng, instance.zoomLevel));
            return true;
        }
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {// 点击"我的位置"展示回调
        // Guards the parameter even though it is annotated non-null; a null location leaves
        // lastLocation unchanged.
        if (location == null) {
            return;
        }

        lastLocation = location;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        instance.centerLatLng = new LatLng(latitude, longitude);
        Log.d(TAG, "onMyLocationClick 1077" + " latitude:" + latitude + " longitude:" + longitude);
        reverseGeocodeAndNotify(latitude, longitude);
    }


    // ============= 地图生命周期 =============
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Accepts only the first map; a second ready event is ignored, so the staged settings are
        // applied at most once.
        if (this.googleMap != null) {
            return;
        }

        Log.d(TAG, "onMapReady 1109");
        this.googleMap = googleMap;
        this.googleMap.setOnMyLocationButtonClickListener(this);
        this.googleMap.setOnMyLocationClickListener(this);
        // Copies the staged flags into fields before the settings are reset, since
        // applyLocationSettings reads the fields rather than the settings.
        myLocationButtonEnabled = instance.settings.showMyLocationButton;
        myLocationEnabled = instance.settings.showMyLocationMarker;
        applyLocationSettings();
        instance.googleMap.setOnMapClickListener(new MapClickListener(this));
        instance.googleMap.setOnCameraMoveListener(new CameraMoveListener(this));
        instance.googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
        instance.googleMap.setOnMapLoadedCallback(new MapReadyFlagSetter(this));

        // A zoom bound is applied only when positive, so the default -1 means "leave the map's
        // default".
        if (instance.settings.minZoomPreference > 0) {
            instance.googleMap.setMinZoomPreference(instance.settings.minZoomPreference);
        }

        if (instance.settings.maxZoomPreference > 0) {
            instance.googleMap.setMaxZoomPreference(instance.settings.maxZoomPreference);
        }
        UiSettings uiSettings = instance.googleMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(instance.settings.zoomGesturesEnabled);
        uiSettings.setScrollGesturesEnabled(instance.settings.scrollGesturesEnabled);
        uiSettings.setRotateGesturesEnabled(instance.settings.rotateGesturesEnabled);
        uiSettings.setTiltGesturesEnabled(instance.settings.tiltGesturesEnabled);
        // Reset comes after every staged value has been applied; moving it earlier would apply the
        // defaults instead.
        instance.settings.reset();

        // Centres on a fix known before the map was ready; the check is on the instance but the
        // value read is this object's field.
        if (instance.lastLocation != null) {
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            instance.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, instance.zoomLevel));
        }

        // Runs last so the listeners and UI settings are in place before location updates move the
        // camera.
        enableMyLocation();
    }

    private void enableMyLocation() {
        // Checks coarse permission here, while applyLocationSettings checks fine permission;
        // without coarse permission no location updates start.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (googleMap == null) {
            return;
        }

        Log.d(TAG, "enableMyLocation 1198");

        // 获取位置并通知引擎
        startLocationUpdates();
    }

    private void reverseGeocodeAndNotify(double lat, double lng) {
        // Asks the geocoder for at most one address; any exception thrown while looking it up or
        // building the JSON is caught and its message sent to the engine log, and then no location
        // callback is made.
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.isEmpty()) {
                Cocos2dxHelper.nativeLogToEngine("google map can't get location");
            }

            Address address = addresses.get(0);

            JSONObject json = new JSONObject();
            json.put("administrativeArea", address.getAdminArea());
            json.put("locality", address.getLocality());
            json.put("subLocality", address.getSubLocality());
            json.put("thoroughfare", address.getThoroughfare());
            json.put("country", address.getCountryName());
            // Coordinates are sent as strings while the address parts go in as returned, so a
            // missing part comes out as null in the JSON.
            json.put("latitude", String.valueOf(lat));
            json.put("longitude", String.valueOf(lng));
            nativeGetUserLocationCallback(json.toString());
        } catch (Exception e) {
            Cocos2dxHelper.nativeLogToEngine("Exception->" + "getDeviceLocation:" + e.getMessage());
        }
    }


    /**
     * Static, so each listener is created once and reused each time updates are requested.
     */
    public static LocationListener sGPSLocationListener, sNetWorkLocationListener;

    // 网络定位结果优先于 GPS 定位结果
    private void startLocationUpdates() {
        // A missing location permission surfaces as a SecurityException from the location service
        // and is caught and logged here, so the camera and lastLocation are left unchanged.
        try {
            // When the system gives no location service, the method stops without moving the
            // camera.
            if (sLocationManager == null) {
                sLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                if (sLocationManager == null) {
                    return;
                }
            }

            // Blank fallback used only when neither provider has a cached fix; its default
            // coordinates then become the centre.
            Location targetLocation = new Location("");

            // The cached GPS fix is read first so that a network fix, read next, can overwrite it.
            Location location = sLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (sLocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                if (sGPSLocationListener == null) {
                    sGPSLocationListener = new LocationChangeListener(this);
                }
                // Asks for updates at most every 10000 ms and only after a move of 100 m; updates
                // are requested only for a provider that is listed on the device.
                sLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 100, sGPSLocationListener);
            }
            if (location != null) {
                Log.d(TAG, "1252 GPS_PROVIDER:" + " getLatitude:" + location.getLatitude() + " getLongitude:" + location.getLongitude());
                targetLocation = location;
            }

            // Read second, so if both providers have a cached fix the network one wins: GPS (10,
            // 20) followed by network (11, 21) centres on (11, 21).
            Location tempLoc = sLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (sLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                if (sNetWorkLocationListener == null) {
                    sNetWorkLocationListener = new FallbackLocationListener(this);
                }
                sLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 100, sNetWorkLocationListener);
            }
            if (tempLoc != null) {
                Log.d(TAG, "1308 NETWORK_PROVIDER:" + " getLatitude:" + tempLoc.getLatitude() + " getLongitude:" + tempLoc.getLongitude());
                targetLocation = tempLoc;
            }


            // Camera, centre field, lastLocation and the address callback all use the one chosen
            // fix, keeping them consistent.
            LatLng latlng = new LatLng(targetLocation.getLatitude(), targetLocation.getLongitude());
            instance.centerLatLng = latlng;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(instance.centerLatLng, instance.zoomLevel));
            lastLocation = targetLocation;
            reverseGeocodeAndNotify(targetLocation.getLatitude(), targetLocation.getLongitude());

        } catch (SecurityException ex) {
            Log.e("Exception: %s", ex.getMessage());
        }
    }

    // 应用配置地图属性
    private void applyLocationSettings() {
        // The button flag is applied whenever there is a map, but the location layer is enabled
        // only with fine permission, because the map refuses that call without it.
        if (instance.googleMap != null) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(myLocationButtonEnabled);
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(myLocationEnabled);
            }
        }
    }

    /**
     * Staging area for options set before the map is ready; field initial values and reset() give
     * the same defaults.
     */
    class MapSettings {
        boolean showMyLocationMarker = true;
        boolean showScaleControl = false;
        boolean showCompassControl = false;
        boolean showZoomControl = true;
        boolean showMyLocationButton = true;
        boolean zoomGesturesEnabled = true;
        boolean scrollGesturesEnabled = true;
        boolean rotateGesturesEnabled = true;
        boolean tiltGesturesEnabled = true;
        /**
         * Negative means unset; onMapReady applies a bound only when it is greater than 0.
         */
        float minZoomPreference = -1.0f;
        float maxZoomPreference = -1f;

        /**
         * Restores the same values as the field initializers, so a later map would start from
         * defaults, not from earlier calls.
         */
        public void reset() {
            showMyLocationMarker = true;
            showScaleControl = false;
            showCompassControl = false;
            showZoomControl = true;
            showMyLocationButton = true;
            zoomGesturesEnabled = true;
            scrollGesturesEnabled = true;
            rotateGesturesEnabled = true;
            tiltGesturesEnabled = true;
            minZoomPreference = -1.0f;
            maxZoomPreference = -1f;
        }
    }
}
