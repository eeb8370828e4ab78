package org.evtevel.lib;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Game controllers: their buttons go to the engine as key events, and the d-pad hat axes as the
 * d-pad keys. Anything else is left to the view.
 */
public class GameControllerActivity {
    private static int hatXKey = 0;
    private static int hatYKey = 0;

    private static boolean fromController(int source) {
        return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    public static boolean onKeyEvent(KeyEvent event) {
        Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.instance;
        if (view == null || !fromController(event.getSource()) || !KeyEvent.isGamepadButton(event.getKeyCode())) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            view.queueRunnable(new KeyDownEvent(view, event.getKeyCode()));
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            view.queueRunnable(new KeyUpEvent(view, event.getKeyCode()));
        }
        return true;
    }

    public static boolean onMotionEvent(MotionEvent event) {
        Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.instance;
        if (view == null || !fromController(event.getSource()) || event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float x = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float y = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        hatXKey = moveHat(view, hatXKey, x < -0.5f ? KeyEvent.KEYCODE_DPAD_LEFT : (x > 0.5f ? KeyEvent.KEYCODE_DPAD_RIGHT : 0));
        hatYKey = moveHat(view, hatYKey, y < -0.5f ? KeyEvent.KEYCODE_DPAD_UP : (y > 0.5f ? KeyEvent.KEYCODE_DPAD_DOWN : 0));
        return true;
    }

    /**
     * Releases the d-pad key held on this axis and presses the new one; 0 means centred.
     */
    private static int moveHat(Cocos2dxGLSurfaceView view, int oldKey, int newKey) {
        if (oldKey != newKey) {
            if (oldKey != 0) {
                view.queueRunnable(new KeyUpEvent(view, oldKey));
            }
            if (newKey != 0) {
                view.queueRunnable(new KeyDownEvent(view, newKey));
            }
        }
        return newKey;
    }
}
