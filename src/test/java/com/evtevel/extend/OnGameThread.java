package com.evtevel.extend;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.evtevel.lib.Cocos2dxActivity;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.GameHost;

/**
 * Runs an engine call on the game thread, as the engine makes it, waits for it, then lets the main
 * looper run what it posted. Also makes the PNG bytes an engine hands over.
 */
final class OnGameThread {
    private OnGameThread() {
    }

    static void run(Runnable call) {
        GameHost.onGameThread(call);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] png(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
