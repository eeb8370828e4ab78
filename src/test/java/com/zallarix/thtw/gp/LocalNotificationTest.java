package com.zallarix.thtw.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import testing.GameHost;

/** Local notifications planned by the engine, kept and shown by the bound DYNotificationService. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private NotificationManager nm;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        GameActivity.serviceMessenger = null; // the last test's binding
        controller = GameHost.launch();
        activity = controller.get();
        nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = activity.getSharedPreferences("DY_pref_name", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        GameHost.until("the notification service", condition);
    }

    /** The service's and the tap's lines in the month's notification log. */
    private boolean logged(String prefix) {
        File[] logs = new File(activity.getExternalFilesDir(null), "localNotification").listFiles();
        try {
            return logs != null && logs.length > 0 && new String(Files.readAllBytes(logs[0].toPath())).contains(prefix);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void aDueNotificationShowsInTheBackgroundAndItsTapReopensTheGame() throws Exception {
        GameActivity.addLocalNotification(0, 3, "Energy", "Your energy is full", true, "", 21);
        idle();
        assertEquals("21", prefs.getString("notify_all_tags", ""));
        Thread.sleep(1100);

        controller.pause();
        idle();

        waitFor(() -> shadowOf(nm).getNotification(21) != null);
        Notification shown = shadowOf(nm).getNotification(21);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
        assertEquals(activity.getPackageName(), shown.getChannelId());
        long dayLater = System.currentTimeMillis() / 1000 + 86000;
        waitFor(() -> Long.parseLong(prefs.getString("notify_time_21", "0")) > dayLater);
        waitFor(() -> logged("ShowNotification_time: "));

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap);
        waitFor(() -> logged("ClickNotification_time: "));
        controller.resume();
    }

    @Test
    public void aDailyNotificationMissedByMinutesIsNotShownButComesTomorrow() {
        GameActivity.addLocalNotification(-600, 3, "Energy", "Your energy is full", true, "", 22);
        idle();
        controller.pause();
        idle();

        long dayLater = System.currentTimeMillis() / 1000 + 86000;
        waitFor(() -> Long.parseLong(prefs.getString("notify_time_22", "0")) > dayLater);
        assertNull(shadowOf(nm).getNotification(22));
        controller.resume();
    }

    @Test
    public void removingOneOrAllForgetsThem() {
        GameActivity.addLocalNotification(3600, 0, "A", "first", true, "", 7);
        GameActivity.addLocalNotification(3600, 0, "B", "second", true, "", 8);
        idle();
        assertEquals("7_8", prefs.getString("notify_all_tags", ""));

        GameActivity.removeLocalNotification(7);
        idle();
        assertFalse(prefs.contains("notify_msg_7"));
        assertEquals("second", prefs.getString("notify_msg_8", ""));

        GameActivity.removeAllLocalNotifications();
        idle();
        assertEquals("", prefs.getString("notify_all_tags", null));
        assertFalse(prefs.contains("notify_msg_8"));
        assertNull(shadowOf(nm).getNotification(8));
    }

    @Test
    public void aSilentNotificationStaysSilentAfterTheServiceRestarts() throws Exception {
        controller.pause();
        idle();
        GameActivity.addLocalNotification(0, 0, "Quiet", "no sound", false, "", 9);
        idle();
        assertEquals("9", prefs.getString("notify_all_tags", ""));
        Thread.sleep(1100);

        Robolectric.buildService(DYNotificationService.class).create();

        waitFor(() -> shadowOf(nm).getNotification(9) != null);
        Notification shown = shadowOf(nm).getNotification(9);
        assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
        assertEquals(Notification.DEFAULT_VIBRATE, shown.defaults & Notification.DEFAULT_VIBRATE);
        controller.resume();
    }
}
