package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.atomic.AtomicReference;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class SensorAndStateTest {

    /** An engine activity that keeps the base orientation rule and turns both monitors on. */
    public static class MonitoringActivity extends Cocos2dxActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            batteryMonitorEnabled = true;
            temperatureMonitorEnabled = true;
            super.onCreate(savedInstanceState);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noSensorInUseYet() {
        Cocos2dxHelper.gyroscope = null;
        Cocos2dxHelper.gyroEnabled = false;
        Cocos2dxHelper.accelerometer = null;
        Cocos2dxHelper.accelerometerEnabled = false;
    }

    @After
    public void retireEngine() {
        Cocos2dxActivity.sBatteryLevel = -1.0f;
        Cocos2dxActivity.sBatteryStatus = 0;
        Cocos2dxActivity.sTemperatureLevel = -274.0f;
        noSensorInUseYet();
        TestSupport.retire();
    }

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    private void sample(Sensor sensor, long timestamp, float... values) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(timestamp).build());
    }

    @Test
    public void accelerometerSamplesReachTheEngineWhileEnabled() {
        GameHost.launch();
        GameHost.giveSurface(320, 480);
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        int mark = EngineCalls.mark();
        Cocos2dxHelper.enableAccelerometer();
        sample(accelerometer, 42, 1f, 2f, 9.5f);
        EngineCalls.await(mark, "Cocos2dxAccelerometer.onSensorChanged(1, 2, 9.5, 42)");
        Cocos2dxHelper.disableAccelerometer();
        assertFalse(sensors().hasListener(Cocos2dxHelper.accelerometer));
    }

    @Test
    public void gyroscopeFollowsTheEngineAndTheForeground() {
        Sensor gyroscope = addSensor(Sensor.TYPE_GYROSCOPE);
        ActivityController<GameActivity> controller = GameHost.launch();
        GameHost.giveSurface(320, 480);
        int mark = EngineCalls.mark();
        Cocos2dxHelper.setGyroscopeEnabled(true);
        Cocos2dxHelper.setGyroscopeSensitivity(2f);
        sample(gyroscope, 7, 0.5f, -1f, 0.25f);
        EngineCalls.await(mark, "DYGyroscope.onSensorChanged(1, -2, 0.5, 7)");

        controller.pause();
        assertFalse(sensors().hasListener(Cocos2dxHelper.gyroscope));
        controller.resume();
        assertTrue(sensors().hasListener(Cocos2dxHelper.gyroscope));
        Cocos2dxHelper.setGyroscopeEnabled(false);
        assertFalse(sensors().hasListener(Cocos2dxHelper.gyroscope));
    }

    @Test
    public void deviceWithoutGyroscopeListensToNothing() {
        ActivityController<GameActivity> controller = GameHost.launch();
        Cocos2dxHelper.setGyroscopeEnabled(true);
        Cocos2dxHelper.setGyroscopeSensitivity(2f);
        controller.pause();
        controller.resume();
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void batteryAndTemperatureAreKeptWhileInTheForeground() {
        Sensor thermometer = addSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        ActivityController<MonitoringActivity> controller = Robolectric.buildActivity(MonitoringActivity.class).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 60).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        sample(thermometer, 1, 36.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, Cocos2dxActivity.sBatteryLevel, 0f);
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, Cocos2dxActivity.sBatteryStatus);
        assertEquals(36.5f, Cocos2dxActivity.sTemperatureLevel, 0f);

        controller.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 60)
                .putExtra(BatteryManager.EXTRA_SCALE, 60));
        sample(thermometer, 2, 40f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, Cocos2dxActivity.sBatteryLevel, 0f);
        assertEquals(36.5f, Cocos2dxActivity.sTemperatureLevel, 0f);
        controller.resume();
    }

    @Test
    public void autoRotateSettingReappliesTheOrientation() {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        ActivityController<MonitoringActivity> controller = Robolectric.buildActivity(MonitoringActivity.class).setup();
        MonitoringActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        controller.pause();
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        controller.resume();
    }

    @Test
    public void networkChangeReachesTheEngine() {
        GameHost.launch();
        GameHost.giveSurface(320, 480);
        int mark = EngineCalls.mark();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnSpecificStateChanged(2)");
        // The receiver is registered once, so the engine hears each change once.
        GameHost.onGameThread(() -> { });
        assertEquals(1, EngineCalls.since(mark).stream().filter("Cocos2dxHelper.nativeOnSpecificStateChanged(2)"::equals).count());
    }

    @Test
    public void lowMemoryReachesTheEngine() {
        GameActivity activity = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        int mark = EngineCalls.mark();
        activity.onLowMemory();
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnLowMemory()");
    }

    @Test
    public void launchDataFromAnotherAppReachesTheEngine() {
        int mark = EngineCalls.mark();
        Intent first = new Intent(app, GameActivity.class).putExtra("sourceApp", "com.other.app").putExtra("appData", "room=7");
        ActivityController<GameActivity> controller = TestSupport.launch(first);
        GameHost.giveSurface(320, 480);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnLaunchData(\"room=7\", \"com.other.app\")");

        controller.newIntent(new Intent(app, GameActivity.class).putExtra("sourceApp", "com.other.app").putExtra("appData", "room=8"));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnNewLaunchData(\"room=8\", \"com.other.app\")");
        int later = EngineCalls.mark();
        controller.newIntent(new Intent(app, GameActivity.class).putExtra("sourceApp", "com.other.app").putExtra("appData", ""));
        TestSupport.drainGameThread();
        assertTrue(EngineCalls.since(later).stream().noneMatch(l -> l.startsWith("Cocos2dxHelper.nativeOnNewLaunchData")));
    }

    @Test
    public void systemBarsStayHiddenUnlessTheEngineShowsThem() {
        GameActivity activity = GameHost.launch().get();
        View decor = activity.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);

        activity.postUiAction(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        activity.postUiAction(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
    }

    @Test
    public void clipboardAndBrightnessThroughTheEngine() {
        GameActivity activity = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        Cocos2dxHelper.setClipboardString("code 42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code 42", clipboard.getText().toString());

        clipboard.setText("copied by the user");
        AtomicReference<String> read = new AtomicReference<>();
        Cocos2dxActivity.runOnGameThread(() -> read.set(Cocos2dxHelper.getClipboardString()));
        TestSupport.until("the clipboard read", () -> read.get() != null);
        assertEquals("copied by the user", read.get());

        Cocos2dxHelper.setScreenBrightness(0.25f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }
}
