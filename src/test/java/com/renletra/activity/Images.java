package com.renletra.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.zallarix.lib.image.ImageLoaderHolder;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The image loader between tests, and waiting for what it loads in the background. */
final class Images {
    private Images() {
    }

    /** Drops the loader set up for an earlier test's application. */
    static void resetLoader() {
        ImageLoaderHolder old = ImageLoaderHolder.getInstance();
        if (old.imageLoader != null) {
            old.imageLoader.destroy();
        }
        ReflectionHelpers.setStaticField(ImageLoaderHolder.class, "instance", null);
    }

    /** Waits up to five seconds for the view to show a loaded image. */
    static void awaitImage(ImageView view) throws InterruptedException {
        await(() -> view.getDrawable() != null, "no image loaded");
    }

    /** Waits up to five seconds for what background loading posts to the main thread. */
    static void await(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
