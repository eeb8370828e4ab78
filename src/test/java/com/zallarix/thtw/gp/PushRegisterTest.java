package com.zallarix.thtw.gp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.zallarix.pushservice.sdk.global.PushServers;
import com.zallarix.pushservice.sdk.global.ZallarixPushService;

import org.evtevel.lib.Cocos2dxActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.EngineCalls;
import testing.GameHost;

/** Registering for push as the engine asks for it, and the start of the push service at boot. */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {
    private static PushServers servers;
    private ServiceController<ZallarixPushService> service;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new PushServers();
    }

    @AfterClass
    public static void stopServers() {
        servers.close();
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        PushServers.retireGame();
    }

    @Test
    public void registerPushBindsTheDeviceAndTellsTheEngine() throws Exception {
        GameActivity activity = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        int mark = EngineCalls.mark();
        onGameThread(() -> GameActivity.registerPushNotification("u1", "nick", "app", "key", "gcm", "jones", false, true, true));

        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent start = PushServers.nextServiceStart();
        assertEquals(ZallarixPushService.class.getName(), start.getComponent().getClassName());
        assertEquals(activity.getPackageName(), start.getStringExtra("BIND_APPLICATION_PACKAGE_NAME"));
        service = PushServers.runService(start);

        EngineCalls.await(mark, "Cocos2dxHelper.nativeRemoteNotifCallback(true, \"dev1\")");
        SharedPreferences prefs = activity.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_PRIVATE);
        assertEquals(RemotePushHandler.class.getName(), prefs.getString("KEY_EVENT_HANDLER_CLASS_NAME", null));
        PushServers.await("the channel", () -> ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("zallarix_push") != null);
    }

    @Test
    public void bootStartsThePushServiceOfARegisteredAppBuiltForOldAndroid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        int target = app.getApplicationInfo().targetSdkVersion;
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N_MR1;
        try {
            deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertNull(shadowOf(app).getNextStartedService());

            PushServers.initialize(RemotePushHandler.class);
            PushServers.nextServiceStart();
            deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
            Intent start = PushServers.nextServiceStart();
            assertEquals(app.getPackageName(), start.getComponent().getPackageName());
            assertFalse(start.hasExtra("BIND_APPLICATION_PACKAGE_NAME"));
        } finally {
            app.getApplicationInfo().targetSdkVersion = target;
        }
    }

    /** Sends the broadcast and gives the service starter its time (it waits a second for other push apps). */
    private static void deliver(Intent intent) throws InterruptedException {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void onGameThread(Runnable call) {
        GameHost.onGameThread(call);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
