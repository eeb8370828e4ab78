package com.zallarix.pushservice.sdk.global;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.*;
import android.os.*;
import android.provider.Settings;

import com.zallarix.pushservice.sdk.global.jobcheduler.JobSchedulerService;
import com.zallarix.pushservice.sdk.logger.PayloadCipher;
import com.zallarix.pushservice.sdk.shared.DeviceInfo;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** The push service end to end: HTTP registration and groups, the MQTT session and its upkeep. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private static PushServers servers;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ZallarixPushService> service;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new PushServers();
    }

    @AfterClass
    public static void stopServers() {
        servers.close();
    }

    @Before
    public void reset() {
        servers.reset();
    }

    @After
    public void stop() {
        Config.keepAliveInterval = 240;
        if (service != null) {
            service.destroy();
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_PRIVATE);
    }

    private void startService() {
        Intent start = new Intent().putExtra("BIND_APPLICATION_PACKAGE_NAME", app.getPackageName());
        service = PushServers.runService(start);
    }

    @Test
    public void serviceRegistersOverHttpThenSubscribesOverMqtt() {
        startService();
        servers.awaitSubscription("dev1 personal_dev1");
        String name = Settings.Secure.getString(app.getContentResolver(), "android_id") + "_" + Build.SERIAL;
        assertEquals("/api/register?deviceName=" + name + app.getPackageName(), servers.requests.get(0));
        assertEquals("/dns?id=dev1", servers.requests.get(1));
        assertEquals("dev1 0|" + DeviceInfo.getDeviceId() + "|" + Build.VERSION.SDK_INT, servers.connects.get(0));
        assertEquals("dev1", prefs().getString("device_id", null));
        assertEquals(servers.device("dev1").get(1), PayloadCipher.decrypt(prefs().getString("encryption_key_encry", null)));
    }

    @Test
    public void keepAlivePingsHoldTheSession() throws Exception {
        Config.keepAliveInterval = 2;
        startService();
        servers.awaitSubscription("dev1 personal_dev1");
        // without a ping the broker drops the session after one and a half keep-alive intervals
        for (int i = 0; i < 3; i++) {
            Thread.sleep(2000);
            PushServers.alarm(PushServiceSideReceiver.ACTION_PING_WAKE, true);
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            PushServers.await("the ping's answer", () -> !lock.isHeld());
        }
        assertTrue(servers.lost.isEmpty());
        assertEquals(1, servers.connects.size());
    }

    @Test
    public void lostBrokerIsRetriedByAlarmUntilItIsBack() throws Exception {
        startService();
        servers.awaitSubscription("dev1 personal_dev1");
        servers.stopBroker();
        servers.startBroker();
        PushServers.alarm(PushServiceSideReceiver.ACTION_RETRY_NETWORK, true);
        servers.awaitSubscription("dev1 personal_dev1");
        assertEquals(2, servers.connects.size());
    }

    @Test
    public void joinAndQuitGroupsSyncWithTheServerAndTheBroker() throws Exception {
        startService();
        servers.awaitSubscription("dev1 personal_dev1");
        app.sendBroadcast(new Intent(PushServiceSideReceiver.ACTION_JOIN_GROUP).putExtra("JOIN_GROUP_IDS", new String[]{"g7"}));
        servers.awaitSubscription("dev1 group_g7");
        assertTrue(servers.requests.contains("/api/joinGroup?deviceId=dev1&groupId=g7"));
        assertEquals(List.of("dev1", servers.device("dev1").get(1), "g7"), servers.device("dev1"));
        String groups = prefs().getString("key_groups", null);
        assertTrue(groups, groups.contains("\"id\":\"g7\",\"status\":4"));

        servers.publish("group_g7", PushServers.message(app.getPackageName(), 2, "g7", servers.groupKey("g7"), "hello".getBytes()));
        PushServers.await("the group message", () -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i ->
                i.getSerializableExtra("APP_PUSH_MESSAGE") instanceof PushMessage
                        && "hello".equals(new String(((PushMessage) i.getSerializableExtra("APP_PUSH_MESSAGE")).payload))));

        app.sendBroadcast(new Intent(PushServiceSideReceiver.ACTION_QUIT_GROUP).putExtra("QUIT_GROUP_IDS", new String[]{"g7"}));
        servers.awaitSubscription("-dev1 group_g7");
        assertTrue(servers.requests.contains("/api/quitGroup?deviceId=dev1&groupId=g7"));
        assertEquals(2, servers.device("dev1").size());
        PushServers.await("the group forgotten", () -> "[]".equals(prefs().getString("key_groups", null)));
    }

    @Test
    public void refusedRegistrationIsRetriedWhenTheNetworkChanges() throws Exception {
        servers.refuseRegister = true;
        startService();
        // each of the two endpoints is asked once, then nothing more
        PushServers.await("the register calls", () -> servers.requests.size() == 2);
        Thread.sleep(300);
        assertEquals(servers.requests.get(0), servers.requests.get(1));
        assertNull(prefs().getString("device_id", null));
        assertTrue(servers.connects.isEmpty());

        servers.refuseRegister = false;
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        servers.awaitSubscription("dev1 personal_dev1");
        assertEquals("dev1", prefs().getString("device_id", null));
    }

    @Test
    public void debugSwitchStopsTheServiceWhichAsksToBeStartedAgain() throws Exception {
        startService();
        servers.awaitSubscription("dev1 personal_dev1");
        app.sendBroadcast(new Intent(PushServiceSideReceiver.ACTION_SERVICE_CONFIG).putExtra("SERVICE_CONFIG_DEBUG_MODE", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        app.sendBroadcast(new Intent(PushServiceSideReceiver.ACTION_SERVICE_CONFIG).putExtra("SERVICE_CONFIG_DEBUG_MODE", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        service = null;
        PushServers.alarm("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE", true);
        // the new service takes the device from the prefs, without registering again
        service = PushServers.runService(PushServers.nextServiceStart());
        servers.awaitSubscription("dev1 personal_dev1");
        assertEquals(1, servers.requests.stream().filter(r -> r.startsWith("/api/register?")).count());
    }

    @Test
    public void bindRequestOfAnotherAppIsAnsweredWithTheDeviceId() {
        startService();
        servers.awaitSubscription("dev1 personal_dev1");
        app.sendBroadcast(new Intent(PushServiceSideReceiver.ACTION_BIND_APPLICATION).putExtra("BIND_APPLICATION_PACKAGE_NAME", "com.other.game"));
        PushServers.await("the answer", () -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i ->
                "com.zallarix.pushservice.sdk.event.BIND_APPLICATION_SUCCESS".equals(i.getAction()) && "com.other.game".equals(i.getPackage())
                        && "dev1".equals(((BoundApplicationInfo) i.getSerializableExtra("BOUNDED_APPLICATION_INFO")).deviceId)));
    }

    @Test
    public void backgroundStartFallsBackToTheJobScheduler() throws Exception {
        Context background = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
            }
        };
        new PushServiceInvoker().onReceive(background, new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE")
                .putExtra("BIND_APPLICATION_PACKAGE_NAME", app.getPackageName()));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        PushServers.await("the job", () -> scheduler.getPendingJob(1000) != null);
        JobInfo job = scheduler.getPendingJob(1000);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        assertEquals(30000, job.getMinLatencyMillis());

        JobSchedulerService jobService = Robolectric.buildService(JobSchedulerService.class).create().get();
        assertTrue(jobService.onStartJob(null));
        Intent bind = shadowOf(app).getNextStartedService();
        assertEquals(ZallarixPushService.class.getName(), bind.getComponent().getClassName());
        service = Robolectric.buildService(ZallarixPushService.class, bind).create().bind();
        servers.awaitSubscription("dev1 personal_dev1");
    }
}
