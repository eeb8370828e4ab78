package com.zallarix.audio.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zallarix.thtw.gp.GameActivity;
import com.zallarix.voice.VoiceEngineJava;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import testing.GameHost;

/**
 * The voice and speech tests' host: the game as launched, with the voice client's process-wide
 * state as in a new process, and the voice service answering binds as the system would (created,
 * its binder handed to whoever binds it) or refusing them.
 */
public final class VoiceHost {
    private static GameActivity game;
    private static long launchedAt;

    private VoiceHost() {
    }

    public static ActivityController<GameActivity> launch() {
        VoiceEngineClient.service = null;
        set(VoiceEngineClient.class, "instance", null);
        set(VoiceEngineClient.class, "context", null);
        set(VoiceEngineJava.class, "clientManager", null);
        set(VoiceEngineJava.class, "callActive", false);
        VoiceEngineJava.m_hasBounded = false;
        ActivityController<GameActivity> controller = GameHost.launch();
        game = controller.get();
        launchedAt = System.currentTimeMillis();
        return controller;
    }

    /** The voice service, created; binds to VoiceEngineHolder reach its binder. */
    public static ServiceController<VoiceEngineHolder> serve() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, VoiceEngineHolder.class);
        ServiceController<VoiceEngineHolder> service = Robolectric.buildService(VoiceEngineHolder.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
        return service;
    }

    /** The system refuses binds to the voice service. */
    public static void refuseBind() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new Intent(app, VoiceEngineHolder.class).getComponent());
    }

    /**
     * Waits for the game's splash timer (two seconds from its start) to have run, as it would
     * otherwise remove the splash of whichever game is newest, the next test's.
     */
    public static void retire() {
        if (game != null) {
            FrameLayout root = game.getRootFrame();
            until(() -> System.currentTimeMillis() > launchedAt + 2100
                    && !(root.getChildAt(root.getChildCount() - 1) instanceof ImageView));
            game = null;
        }
    }

    public static void until(BooleanSupplier condition) {
        GameHost.until("the voice service", condition);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
