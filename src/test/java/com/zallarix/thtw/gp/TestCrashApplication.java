package com.zallarix.thtw.gp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The application under tests (robolectric.properties): CrashApplication whole, then an uncaught
 * exception on a background thread is printed instead of ending the test JVM through
 * CrashHandler's System.exit. It also decodes one picture file on the main thread: Robolectric's
 * native graphics abort the JVM when their decoding is first set up on a worker thread, where the
 * app decodes many pictures.
 */
public class TestCrashApplication extends CrashApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        File picture = new File(getCacheDir(), "warm-up.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        BitmapFactory.decodeFile(picture.getPath());
    }
}
