package com.renletra;

import android.os.Environment;

import com.renletra.manager.AppManager;
import com.renletra.misc.PermissionStore;
import com.zallarix.lib.image.ImageLoaderHolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

/**
 * A fresh phone for each test's application: storage mounted under the app's own folder, and
 * nothing that process-wide state kept from an earlier test's app (selection, permissions asked,
 * the file provider's folders, the image loader).
 */
public final class Device {
    private Device() {
    }

    public static void reset() {
        AppManager.getInstance().reset();
        ReflectionHelpers.setStaticField(PermissionStore.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(ImageLoaderHolder.class, "instance", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Path sdcard = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sdcard").toPath();
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        // Robolectric's native graphics abort the JVM when their decoding is first set up on a
        // worker thread (the screens decode pictures in the background): set it up here.
        try {
            File warm = MediaImages.write(RuntimeEnvironment.getApplication().getCacheDir(), "warm.png", 0, 1, 1);
            com.renletra.misc.BitmapUtils.decodeSampledBitmap(warm.getPath(), 1, 1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
