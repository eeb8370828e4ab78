package com.zallarix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.sun.net.httpserver.HttpServer;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import testing.EngineCalls;

import testing.GameHost;

/** The engine's side of the plugin tests: a running game, and calls made from its game thread. */
public final class PluginHost {
    public static ActivityController<GameActivity> controller;

    private PluginHost() {
    }

    /** Launches the game and starts its engine loop; the caller's @After must call GameHost.release(). */
    public static GameActivity start() {
        controller = EngineSide.start();
        return controller.get();
    }

    /**
     * Destroys the game activity as the system does. Cocos2dxActivity.onDestroy ends the process
     * with System.exit, which is stopped here, after the whole of GameActivity.onDestroy before it.
     */
    @SuppressWarnings("removal")
    public static void destroy() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            controller.destroy();
            throw new AssertionError("onDestroy did not end the process");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Runs call on the game thread, as the engine calls Java through JNI, and waits for it. */
    public static void onGameThread(Runnable call) {
        GameHost.onGameThread(call);
    }

    /** Makes the engine's call on the game thread and returns the first engine call after it starting with prefix. */
    public static String call(String prefix, Runnable call) {
        int mark = EngineCalls.mark();
        onGameThread(call);
        return EngineCalls.await(mark, prefix);
    }

    /** The engine's creation of a plugin by its class name. */
    @SuppressWarnings("unchecked")
    public static <T> T plugin(String name) {
        Object[] made = new Object[1];
        onGameThread(() -> made[0] = PluginWrapper.initPlugin(name));
        return (T) made[0];
    }

    /** A server on this machine answering GETs on path with answer(raw query), as text. */
    public static HttpServer loopbackServer(String path, Function<String, String> answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            byte[] body = answer.apply(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Puts a Play Store on the device whose billing service answers with binder. */
    public static void installPlayStore(IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), binder);
    }
}
