package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.zallarix.thtw.gp.DYNotificationService;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxGLSurfaceView;
import org.evtevel.lib.DYGameThread;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a start: launches GameActivity as the launcher does, gives the GL view its
 * surface as a device does once the window shows (the GL thread then runs the renderer, whose
 * nativeInit starts the game thread), and at a test's end retires the engine threads, so that the
 * next test's engine runs alone in this JVM (the game loop never returns by itself).
 */
public final class GameHost {
    private GameHost() {
    }

    public static ActivityController<GameActivity> launch() {
        // bindService reaches the notification service as on a device: the system creates it and
        // hands its binder to the connection.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DYNotificationService.class);
        IBinder binder = Robolectric.buildService(DYNotificationService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DYNotificationService.class), binder);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Surface created, then sized, on the GL view's holder; returns once the game thread runs. */
    public static void giveSurface(int width, int height) {
        Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, width, height);
        }
        long end = System.currentTimeMillis() + 5000;
        while (!gameThreadRunning()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game thread did not start");
            }
            sleep(10);
        }
    }

    public static boolean gameThreadRunning() {
        DYGameThread thread = Cocos2dxActivity.getGameThread();
        return thread != null && thread.running && thread.isAlive();
    }

    /**
     * Waits up to ten seconds for the condition, running the main looper's due tasks meanwhile
     * (work on other threads often ends in a message to it).
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    /**
     * Makes the call on the game thread, as the engine calls Java through JNI, and waits for it;
     * what it throws is thrown here.
     */
    public static void onGameThread(Runnable call) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        Cocos2dxActivity.runOnGameThread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(5, TimeUnit.SECONDS)) {
                throw new AssertionError("the game thread did not run the call");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        } else if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Parks the running game thread for good and ends the GL threads. */
    public static void release() {
        DYGameThread thread = Cocos2dxActivity.getGameThread();
        if (thread != null && thread.isAlive()) {
            CountDownLatch parked = new CountDownLatch(1);
            thread.queueEvent(() -> {
                parked.countDown();
                while (true) {
                    try {
                        Thread.sleep(Long.MAX_VALUE);
                    } catch (InterruptedException ignored) {
                    }
                }
            });
            try {
                parked.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("GLThread".equals(t.getName())) {
                t.interrupt();
            }
        }
    }

    /**
     * Waits until no earlier game's splash timer (the one non-daemon Timer) is pending: each one,
     * when it fires, removes the splash of the newest game (GameActivity.instance2), which may be
     * this test's.
     */
    public static void awaitEarlierSplashTimers() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            boolean pending = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                pending |= t.getName().startsWith("Timer-") && !t.isDaemon() && t.getState() == Thread.State.TIMED_WAITING;
            }
            if (!pending) {
                break;
            }
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
