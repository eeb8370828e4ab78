package org.evtevel.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zallarix.thtw.gp.DYNotificationService;
import com.zallarix.thtw.gp.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import testing.GameHost;

/**
 * Waits for this package's tests: the main looper is idled meanwhile, as the game thread's work
 * often ends in a message to it.
 */
final class TestSupport {
    private TestSupport() {
    }

    static void until(String what, BooleanSupplier condition) {
        GameHost.until(what, condition);
    }

    /** Returns once everything queued to the game thread before this call has run. */
    static void drainGameThread() {
        GameHost.onGameThread(() -> { });
    }

    /**
     * GameHost.release(), once the splash of the last game launched has gone: its two-second timer
     * removes the splash of whichever game is newest, so it would take the next test's one.
     */
    static void retire() {
        if (Cocos2dxActivity.getContext() instanceof GameActivity) {
            FrameLayout root = ((GameActivity) Cocos2dxActivity.getContext()).getRootFrame();
            until("the splash to go", () -> !(root.getChildAt(root.getChildCount() - 1) instanceof ImageView));
        }
        GameHost.release();
    }

    /** GameHost.launch() with the launcher's intent replaced, e.g. by one from another app. */
    static ActivityController<GameActivity> launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DYNotificationService.class);
        IBinder binder = Robolectric.buildService(DYNotificationService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DYNotificationService.class), binder);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
