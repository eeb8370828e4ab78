package com.zallarix.pushservice.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.zallarix.pushservice.sdk.fcm.MyFirebaseInstanceIDService;
import com.zallarix.pushservice.sdk.fcm.MyFirebaseMessagingService;
import com.zallarix.pushservice.sdk.global.PushServers;
import com.zallarix.thtw.gp.RemotePushHandler;

import org.evtevel.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.nio.charset.StandardCharsets;
import java.util.List;

import testing.EngineCalls;
import testing.GameHost;

/** Tokens of the vendors' push services reach the game as its device id; FCM messages are shown. */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void retireGame() {
        PushServers.retireGame();
        FirebaseInstanceId.setToken(null);
    }

    private void deliver(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vendorTokensReachTheGameWithTheirSuffixes() {
        GameHost.launch();
        PushServers.initialize(RemotePushHandler.class);
        int mark = EngineCalls.mark();
        deliver(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra("key_command", new MiPushCommandMessage("register", 70000001L, List.of("refused"))));
        deliver(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra("key_command", new MiPushCommandMessage("register", 0L, List.of("xm42"))));
        deliver(new Intent("com.huawei.android.push.intent.REGISTRATION")
                .putExtra("device_token", "hw42".getBytes(StandardCharsets.UTF_8)));
        deliver(new Intent("com.meizu.flyme.push.intent.REGISTER.FEEDBACK").putExtra("registration_id", "mz42"));
        deliver(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("regId", "vv42"));
        assertEquals(List.of(
                "Cocos2dxHelper.nativeRemoteNotifCallback(true, \"xm42_2\")",
                "Cocos2dxHelper.nativeRemoteNotifCallback(true, \"hw42_1\")",
                "Cocos2dxHelper.nativeRemoteNotifCallback(true, \"mz42_3\")",
                "Cocos2dxHelper.nativeRemoteNotifCallback(true, \"vv42_6\")"),
                EngineCalls.since(mark).stream().filter(l -> l.contains("RemoteNotif")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void fcmDataMessageIsShownAsACommonMessage() {
        PushServers.initialize(RemotePushHandler.class);
        Intent event = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender").putExtra("title", "Arena").putExtra("body", "Season starts");
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Arena", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        assertEquals("Season starts", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());

        // A notification payload arriving while the game runs is shown the same way.
        event = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender").putExtra("gcm.n.title", "Raid").putExtra("gcm.n.body", "Boss is up");
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void fcmTokenReachesTheGameWithItsSuffix() {
        GameHost.launch();
        PushServers.initialize(RemotePushHandler.class);
        FirebaseInstanceId.setToken("fcm-token-abc123");
        int mark = EngineCalls.mark();
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
        assertEquals("Cocos2dxHelper.nativeRemoteNotifCallback(true, \"fcm-token-abc123_4\")",
                EngineCalls.await(mark, "Cocos2dxHelper.nativeRemoteNotifCallback("));
    }

    @Test
    public void fcmCustomMessageReachesTheGamesHandler() {
        PushServers.initialize(RemotePushHandler.class);
        Cocos2dxActivity.sIsForeground = false;
        Intent event = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "sender")
                .putExtra("isCustom", "true").putExtra("content", "{\"loc-key\":\"title_add_shortcut\",\"loc-args\":[\"7\"]}");
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushServers.await("the game's notification", () -> shadowOf(manager).size() == 1);
        assertEquals(app.getString(com.zallarix.thtw.gp.R.string.app_name), shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        assertEquals("Add shortcut", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
    }
}
