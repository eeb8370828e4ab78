package com.norraVik.widget;

import static org.junit.Assert.*;

import android.app.*;
import android.graphics.*;
import android.view.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

import java.io.*;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class GifViewTest {
    /** A GIF header of a 3 x 2 picture, then its end. */
    static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 3, 0, 2, 0, 0, 0, 0, 0x3b};

    @Test
    public void gifFileIsSizedFromItsHeaderAndDrawnAsAFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "a.gif");
        Files.write(file.toPath(), GIF);
        GifView view = new GifView(activity);
        view.setGifImage(file.getPath());
        view.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        assertEquals(3, view.getMeasuredWidth()); // unscaled until setScale
        assertEquals(2, view.getMeasuredHeight());
        view.setScale(2f);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(6, view.getMeasuredWidth());
        assertEquals(4, view.getMeasuredHeight());
        assertEquals(3, view.getFirstWidth());

        Bitmap screen = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.RED);
        view.layout(0, 0, 6, 4);
        view.draw(new Canvas(screen));
        // the decoder's frame is blank: what was under the view still shows
        assertEquals(Color.RED, screen.getPixel(5, 3));
    }

    @Test
    public void dataThatIsNoGifGetsNoDecoder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GifView view = new GifView(activity);
        view.setGifImage("not a gif".getBytes());
        assertEquals(0, view.getFirstWidth());
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1, view.getMeasuredWidth());
        view.draw(new Canvas(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
    }
}
