package com.zallarix.thtw.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Permission;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import testing.EngineCalls;
import testing.GameHost;

/** Home-screen shortcut, restart with process kill, and the hot update of resources on start. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

    @Test
    public void shortcutIsOfferedOnceAndItsYesAsksTheLauncher() {
        GameActivity activity = GameHost.launch().get();

        GameActivity.createShortCut();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_add_shortcut), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals(activity.getString(R.string.app_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent entry = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("true", activity.getSharedPreferences("DY_pref_name", Context.MODE_PRIVATE).getString("short_cut_gp", ""));

        GameActivity.createShortCut();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** The task's System.exit is refused here, so the test JVM lives on after the alarm is set. */
    @Test
    public void restartSetsTheAlarmThatStartsTheGameAgain() {
        GameActivity activity = GameHost.launch().get();
        int mark = EngineCalls.mark();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        long before = System.currentTimeMillis();
        try {
            GameActivity.restartGameWithKillProcess(1.5f);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setSecurityManager(null);
        }

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 1500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1500);
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, restart.getFlags() & flags);
        assertTrue(activity.isFinishing());
        assertTrue(EngineCalls.since(mark).contains("Cocos2dxHelper.nativeLogErrToEngine(\"Exception->restartGameWithKillProcess:exit 0\")"));
    }

    @Test
    public void hotUpdateReadsResourcesFromThePatchFileOnStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File patch = new File(app.getCacheDir(), "res-patch.apk");
        writePatch(patch);
        TestCrashApplication hot = new TestCrashApplication();
        hot.attachBaseContext(app.getBaseContext());
        hot.setHotUpdateArg("1.0.1", 2, patch.getPath());
        try {
            hot.onCreate();

            try (InputStream in = hot.getAssets().open("hot/version.txt")) {
                assertEquals("1.0.1", new String(in.readAllBytes()));
            }
            assertEquals(app.getString(R.string.app_name), hot.getString(R.string.app_name));
            assertNotNull(Cocos2dxHelper.sOldAssetManager);
            assertEquals(2, Cocos2dxHelper.getAppVersionCode(false));
        } finally {
            Cocos2dxHelper.setHotUpdateArg(null, -1, null);
            Cocos2dxHelper.setOldAssetManager(null);
            Cocos2dxHelper.setOldResIdMap(null);
        }
    }

    /** The app's own resource package with one updated asset added. */
    private static void writePatch(File patch) throws Exception {
        Properties config = new Properties();
        try (InputStream in = SystemJobsTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        try (ZipFile base = new ZipFile(config.getProperty("android_resource_apk"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(patch))) {
            for (Enumeration<? extends ZipEntry> e = base.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                ZipEntry copy = new ZipEntry(entry);
                copy.setCompressedSize(-1);
                out.putNextEntry(copy);
                try (InputStream in = base.getInputStream(entry)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
            out.putNextEntry(new ZipEntry("assets/hot/version.txt"));
            out.write("1.0.1".getBytes());
            out.closeEntry();
        }
    }
}
