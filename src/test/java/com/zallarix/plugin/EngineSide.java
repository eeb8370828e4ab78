package com.zallarix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxActivity;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.EngineCalls;
import testing.GameHost;

/**
 * The engine's side of the plugin jobs: the game starts as on a phone, and plugins are created
 * and called on the game thread, as the engine does through JNI.
 */
final class EngineSide {
    private EngineSide() {
    }

    /** Launches the game with its engine running; call GameHost.release() after. */
    static ActivityController<GameActivity> start() {
        // FileProvider keeps the roots it resolved for an authority, and each test has its own
        // data folder.
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ActivityController<GameActivity> controller = GameHost.launch();
        GameHost.giveSurface(320, 480);
        return controller;
    }

    /** PluginWrapper.initPlugin on the game thread, with the name in the engine's slash form. */
    @SuppressWarnings("unchecked")
    static <T> T plugin(Class<T> type) {
        Object[] made = new Object[1];
        onGameThread(() -> made[0] = PluginWrapper.initPlugin(type.getName().replace('.', '/')));
        return (T) made[0];
    }

    /** Runs the call on the game thread, waits for it, then runs the main looper's due tasks. */
    static void onGameThread(Runnable call) {
        GameHost.onGameThread(call);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the plugin's share result with exactly this code and message. */
    static void shareResult(int mark, Class<?> plugin, int code, String msg) {
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(\"" + slash(plugin) + "\", " + code + ", \"" + msg + "\")");
    }

    /** Waits for the plugin's login ("Login") or misc ("Misc") result with this code; gives its table. */
    static String result(int mark, String kind, Class<?> plugin, int code) {
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOn" + kind + "Result(\"" + slash(plugin) + "\", " + code + ", ");
        return line.substring(line.indexOf('{'), line.length() - 1);
    }

    static boolean noResult(int mark) {
        return EngineCalls.since(mark).stream().noneMatch(l -> l.startsWith("ShareWrapper."));
    }

    private static String slash(Class<?> plugin) {
        return plugin.getName().replace('.', '/');
    }

    /** A small solid PNG of size x size pixels at path. */
    static void png(String path, int size) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static Hashtable<String, String> table(String... keysAndValues) {
        Hashtable<String, String> table = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            table.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return table;
    }
}
