package zxing.more.clipwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClipImageLayoutTest {

    static void tap(ZoomImageView view, long downTime, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void imageFillsClipSquareUnderMaskAndDoubleTapZooms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipImageLayout layout = new ClipImageLayout(activity, null);
        activity.setContentView(layout);
        Bitmap image = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        layout.setBitmap(image);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ZoomImageView view = (ZoomImageView) layout.getChildAt(0);
        int side = layout.getWidth() - 2 * 60;
        // The short side of the image is fitted to the clip square.
        assertEquals(side / 50f, view.getScale(), 0.01f);

        Bitmap shot = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(shot));
        int cx = layout.getWidth() / 2;
        int cy = layout.getHeight() / 2;
        assertEquals(Color.RED, shot.getPixel(cx, cy));
        int dimmed = shot.getPixel(10, cy);
        assertTrue(Color.red(dimmed) > 60 && Color.red(dimmed) < 110);

        long t = SystemClock.uptimeMillis();
        tap(view, t, cx, cy);
        tap(view, t + 120, cx, cy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2 * side / 50f, view.getScale(), 0.01f);
    }
}
