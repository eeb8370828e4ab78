package com.zallarix.pushservice.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.global.PushServers;
import com.zallarix.pushservice.sdk.global.ZallarixPushService;
import com.zallarix.thtw.gp.RemotePushHandler;

import org.evtevel.lib.Cocos2dxActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Push messages from the broker to the notifications of the SDK and of the game. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static PushServers servers;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ZallarixPushService> service;
    private String key;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new PushServers();
    }

    @AfterClass
    public static void stopServers() {
        servers.close();
    }

    @Before
    public void register() {
        servers.reset();
        service = servers.register(RemotePushHandler.class);
        key = servers.device("dev1").get(1);
    }

    @After
    public void stop() {
        service.destroy();
        Cocos2dxActivity.sIsForeground = false;
    }

    private void publish(String packageName, int style, String key, byte[] content) {
        servers.publish("personal_dev1", PushServers.message(packageName, style, null, key, content));
    }

    private Notification shown(String text) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(notification).getContentText()))) {
                return notification;
            }
        }
        return null;
    }

    private List<Intent> broadcasts() {
        return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .filter(i -> "com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE".equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void messagesAreShownByStyleAndGameState() {
        publish(app.getPackageName(), 1, key, PushServers.pack("notificationTitle", "Event", "notificationText", "Double coins today"));
        PushServers.await("the common message", () -> shown("Double coins today") != null);
        assertEquals("Event", shadowOf(shown("Double coins today")).getContentTitle());

        byte[] custom = "{\"loc-key\":\"title_add_shortcut\",\"loc-args\":[\"7\"]}".getBytes(StandardCharsets.UTF_8);
        Cocos2dxActivity.sIsForeground = true;
        publish(app.getPackageName(), 2, key, custom);
        PushServers.await("the custom message", () -> broadcasts().size() == 2);
        assertNull(shown("Add shortcut"));

        Cocos2dxActivity.sIsForeground = false;
        publish(app.getPackageName(), 2, key, custom);
        PushServers.await("the game's notification", () -> shown("Add shortcut") != null);
        assertEquals(app.getString(com.zallarix.thtw.gp.R.string.app_name), shadowOf(shown("Add shortcut")).getContentTitle());
    }

    @Test
    public void messageForAnotherPackageIsAddressedToThatPackage() {
        publish("com.other.game", 1, key, PushServers.pack("notificationTitle", "Other", "notificationText", "not ours"));
        PushServers.await("the broadcast", () -> broadcasts().size() == 1);
        // the system hands it to that package only (the test host delivers by action alone)
        assertEquals("com.other.game", broadcasts().get(0).getPackage());
    }

    @Test
    public void payloadThatFailsToDecryptIsDropped() {
        String wrongKey = servers.groupKey("some-group");
        publish(app.getPackageName(), 1, wrongKey, PushServers.pack("notificationTitle", "Bad", "notificationText", "garbled"));
        // the session drops and is retried later
        PushServers.alarm("com.zallarix.pushservice.sdk.action.RETRY_NETWORK", false);
        assertEquals(0, broadcasts().size());
        assertNull(shown("garbled"));
    }

    @Test
    public void syncControlRegistersAgainAndReconnects() {
        servers.publish("personal_dev1", PushServers.pack("type", 2, "action", 3));
        servers.awaitSubscription("dev1 personal_dev1");
        assertEquals(2, servers.requests.stream().filter(r -> r.startsWith("/api/register?")).count());
        assertFalse(app.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_PRIVATE).getBoolean("force_sync", true));
    }
}
