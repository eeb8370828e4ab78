package com.zallarix.thtw.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Hashtable;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GameWindowTest {

    @After
    public void retireEngine() throws InterruptedException {
        // The game's two-second splash timer removes the newest game's splash: let it fire now,
        // not in the next test.
        long end = System.currentTimeMillis() + 5000;
        while (GameActivity.instance2 != null && GameActivity.instance2.splashView != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        GameHost.release();
    }

    /** The window manager reports a 100 x 30 cutout at the top of the activity's screen. */
    private static void giveNotch(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.getViewRootImpl().getInsetsController().getState().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 30, 0, 0), null, new Rect(110, 0, 210, 30), null, null));
        decor.requestApplyInsets();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String engineReply(int mark, String action) {
        return EngineCalls.await(mark, "Cocos2dxHelper.nativeAndroidDoMisc(\"" + action + "\", ");
    }

    @Test
    public void turningTheDeviceOverFlipsThePortraitWhenAutoRotateIsOn() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        GameActivity activity = GameHost.launch().get();

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, -9.8f, 0f}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 9.8f, 0f}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, -9.8f, 0f}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void fullScreenModelLaysTheWindowIntoTheNotch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        GameActivity.openFullScreenModel(activity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, window.getAttributes().layoutInDisplayCutoutMode);

        giveNotch(activity);
        GameActivity.openFullScreenModel(activity);
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.getAttributes().layoutInDisplayCutoutMode);
        int hidden = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(hidden, window.getDecorView().getSystemUiVisibility() & hidden);
    }

    @Test
    public void notchQueriesAnswerTheEngine() {
        GameActivity activity = GameHost.launch().get();
        giveNotch(activity);
        int mark = EngineCalls.mark();
        Cocos2dxHelper.androidDoMisc("isHasNotch", new Hashtable<>());
        String reply = engineReply(mark, "isHasNotch");
        assertTrue(reply, reply.contains("isHasNotch=true") && reply.contains("model=android P"));

        mark = EngineCalls.mark();
        Cocos2dxHelper.androidDoMisc("getNotchParams", new Hashtable<>());
        reply = engineReply(mark, "getNotchParams");
        assertTrue(reply, reply.contains("width=100") && reply.contains("height=30") && reply.contains("ret=success"));

        mark = EngineCalls.mark();
        Hashtable<String, String> mode = new Hashtable<>();
        mode.put("notchMode", "display_short_edges");
        Cocos2dxHelper.androidDoMisc("setNotchMode", mode);
        reply = engineReply(mark, "setNotchMode");
        assertTrue(reply, reply.contains("ret=success"));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void notchRequestsTheDeviceCannotServeAreAnsweredWithAnError() {
        GameHost.launch();
        int mark = EngineCalls.mark();
        Cocos2dxHelper.androidDoMisc("setNotchMode", new Hashtable<>());
        String reply = engineReply(mark, "setNotchMode");
        assertTrue(reply, reply.contains("ret=error") && reply.contains("error=lack notchMode"));

        mark = EngineCalls.mark();
        Hashtable<String, String> mode = new Hashtable<>();
        mode.put("notchMode", "display_short_edges");
        Cocos2dxHelper.androidDoMisc("setNotchMode", mode);
        reply = engineReply(mark, "setNotchMode");
        assertTrue(reply, reply.contains("ret=error") && reply.contains("error=The phone can't set notch mode"));

        mark = EngineCalls.mark();
        Cocos2dxHelper.androidDoMisc("getNotchParams", new Hashtable<>());
        reply = engineReply(mark, "getNotchParams");
        assertTrue(reply, reply.contains("isHasNotch=false") && reply.contains("error=The phone can't set notch mode"));
    }
}
