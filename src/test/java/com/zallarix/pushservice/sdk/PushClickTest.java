package com.zallarix.pushservice.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zallarix.pushservice.sdk.global.PushServers;
import com.zallarix.pushservice.sdk.shared.data.CommonContentMessage;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;
import com.zallarix.thtw.gp.GameActivity;
import com.zallarix.thtw.gp.RemotePushHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on the notification of a common push message opens what the message names. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapOpensTheNamedActivityTheUrlOrTheGame() throws Exception {
        PushServers.initialize(RemotePushHandler.class);

        Intent opened = tap(common("activity", GameActivity.class.getName(), "https://news.test/1"));
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        assertNotNull(opened.getSerializableExtra("APP_PUSH_MESSAGE"));

        opened = tap(common("url", null, "https://news.test/1"));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.test/1", opened.getDataString());

        opened = tap(common("game", null, null));
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());

        assertNull(tap(common("missing", "com.zallarix.thtw.gp.NoSuchActivity", null)));
    }

    private static PushMessage common(String title, String activity, String url) {
        PushMessage message = new PushMessage();
        message.type = 1;
        message.style = 1;
        message.packageName = RuntimeEnvironment.getApplication().getPackageName();
        message.commonContentMessage = new CommonContentMessage();
        message.commonContentMessage.notificationTitle = title;
        message.commonContentMessage.notificationText = "text of " + title;
        message.commonContentMessage.intent = activity;
        message.commonContentMessage.url = url;
        return message;
    }

    /** Delivers the message as the push service does, taps its notification, gives the activity started. */
    private Intent tap(PushMessage message) throws Exception {
        app.sendBroadcast(new Intent("com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE")
                .setPackage(app.getPackageName()).putExtra("APP_PUSH_MESSAGE", message));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (message.commonContentMessage.notificationTitle.equals(shadowOf(notification).getContentTitle().toString())) {
                shown = notification;
            }
        }
        assertEquals(message.commonContentMessage.notificationText, shadowOf(shown).getContentText());
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
