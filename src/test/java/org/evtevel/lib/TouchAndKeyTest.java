package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class TouchAndKeyTest {

    @After
    public void retireEngine() {
        TestSupport.retire();
    }

    private static List<String> engineCalls(int mark, String prefix) {
        return EngineCalls.since(mark).stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
    }

    /** One event with a pointer per {x, y}, pointer ids 0, 1, … */
    private static MotionEvent touch(int action, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        return MotionEvent.obtain(0, 0, action, points.length, props, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void fingersReachTheEngineOnTheGameThread() {
        GameHost.launch();
        GameHost.giveSurface(320, 480);
        Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
        int mark = EngineCalls.mark();
        float[] a = {10, 20};
        float[] b = {30, 40};
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, a));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, a, b));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[] {11, 21}, new float[] {31, 41}));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, new float[] {11, 21}, new float[] {31, 41}));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[] {12, 22}));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[] {5, 6}));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, new float[] {7, 8}));
        EngineCalls.await(mark, "Cocos2dxRenderer.nativeTouchesCancel(");

        assertEquals(Arrays.asList(
                "Cocos2dxRenderer.nativeTouchesBegin(0, 10, 20)",
                "Cocos2dxRenderer.nativeTouchesBegin(1, 30, 40)",
                "Cocos2dxRenderer.nativeTouchesMove([0, 1], [11, 31], [21, 41])",
                "Cocos2dxRenderer.nativeTouchesEnd(1, 31, 41)",
                "Cocos2dxRenderer.nativeTouchesEnd(0, 12, 22)",
                "Cocos2dxRenderer.nativeTouchesBegin(0, 5, 6)",
                "Cocos2dxRenderer.nativeTouchesCancel([0], [7], [8])"),
                engineCalls(mark, "Cocos2dxRenderer.nativeTouches"));
    }

    @Test
    public void gameKeysReachTheEngineAndOtherKeysAreLeftToTheSystem() {
        GameActivity activity = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
        int mark = EngineCalls.mark();
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        for (int code : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_ENTER}) {
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)));
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code)));
        }
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(view.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        TestSupport.drainGameThread();

        assertEquals(Arrays.asList(
                "Cocos2dxRenderer.nativeKeyEvent(4, true)", "Cocos2dxRenderer.nativeKeyEvent(4, false)",
                "Cocos2dxRenderer.nativeKeyEvent(82, true)", "Cocos2dxRenderer.nativeKeyEvent(82, false)",
                "Cocos2dxRenderer.nativeKeyEvent(21, true)", "Cocos2dxRenderer.nativeKeyEvent(21, false)",
                "Cocos2dxRenderer.nativeKeyEvent(66, true)", "Cocos2dxRenderer.nativeKeyEvent(66, false)"),
                engineCalls(mark, "Cocos2dxRenderer.nativeKeyEvent"));
    }

    private static MotionEvent hat(float x) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        props[0].toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
        coords[0].setAxisValue(MotionEvent.AXIS_HAT_X, x);
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, props, coords, 0, 0, 1f, 1f, 1, 0,
                InputDevice.SOURCE_JOYSTICK, 0);
    }

    @Test
    public void controllerButtonsAndHatBecomeEngineKeys() {
        GameActivity activity = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
        int mark = EngineCalls.mark();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, action, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 1, 0, 0,
                    InputDevice.SOURCE_GAMEPAD)));
        }
        assertTrue(view.dispatchGenericMotionEvent(hat(-1f)));
        assertTrue(view.dispatchGenericMotionEvent(hat(0f)));
        TestSupport.drainGameThread();

        assertEquals(Arrays.asList(
                "Cocos2dxRenderer.nativeKeyEvent(96, true)", "Cocos2dxRenderer.nativeKeyEvent(96, false)",
                "Cocos2dxRenderer.nativeKeyEvent(21, true)", "Cocos2dxRenderer.nativeKeyEvent(21, false)"),
                engineCalls(mark, "Cocos2dxRenderer.nativeKeyEvent"));
    }
}
