package zxing.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread. Every task is queued on the main looper, also when the caller is
 * already on the main thread, so it runs after the caller's frame has returned.
 */
public class TaskRunner {

    private static Handler handler = null;

    private static synchronized Handler mainHandler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        mainHandler().post(task);
    }

    /**
     * Hands work from any thread back to the main thread.
     */
    public static void execute(Runnable task) {
        mainHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler().postDelayed(task, delayMillis);
    }

    /**
     * Drops the task if it has not run yet.
     */
    public static void remove(Runnable task) {
        mainHandler().removeCallbacks(task);
    }
}
