package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.evtevel.extend.DYUtility;
import com.zallarix.thtw.gp.DYNotificationService;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.EngineCalls;
import testing.GameHost;

/** Unzip, installed apps, running services, screen recording, edit-text result, files and APKs. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    private GameActivity activity;
    private File dir;

    @Before
    public void launch() throws Exception {
        activity = GameHost.launch().get();
        dir = activity.getFilesDir();
        clearFileProviderRoots();
    }

    /** FileProvider keeps the roots it read first; each test has its own data folder. */
    static void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void retireEngine() {
        GameHost.release();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unzipReportsProgressAndSkipsEntriesOutsideTheFolder() throws Exception {
        File zip = new File(dir, "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"a.txt", "sub/b.txt", "../evil.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        int mark = EngineCalls.mark();
        Cocos2dxHelper.unzipFile(zip.getPath(), dir + "/out", true);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeUnzipFinishCallback(true, \"success\")");
        assertTrue(EngineCalls.since(mark).contains("Cocos2dxHelper.nativeUnzipProgressCallback(0.666667)"));
        assertEquals("sub/b.txt", new String(Files.readAllBytes(new File(dir, "out/sub/b.txt").toPath())));
        assertFalse(new File(dir, "evil.txt").exists());

        // Archives that list their folders as entries of their own unpack too.
        File tree = new File(dir, "tree.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tree))) {
            out.putNextEntry(new ZipEntry("docs/"));
            out.putNextEntry(new ZipEntry("docs/c.txt"));
            out.write("c".getBytes());
        }
        mark = EngineCalls.mark();
        Cocos2dxHelper.unzipFile(tree.getPath(), dir + "/out", true);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeUnzipFinishCallback(true, \"success\")");
        assertEquals("c", new String(Files.readAllBytes(new File(dir, "out/docs/c.txt").toPath())));

        mark = EngineCalls.mark();
        Cocos2dxHelper.unzipFile(dir + "/none.zip", dir + "/out", true);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeUnzipFinishCallback(false, \"zipFile not exist\")");
    }

    @Test
    public void installedAppsAndRunningServicesReachTheEngine() {
        int mark = EngineCalls.mark();
        Cocos2dxHelper.reportInstalledPackages();
        assertTrue(EngineCalls.await(mark, "Cocos2dxHelper.nativeGetIPSCallback(").contains(";com.zallarix.thtw.gp;;"));

        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, DYNotificationService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        Cocos2dxHelper.getRunningServiceNames();
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGetServiceNamesCallback(true, \"" + info.service + ";\")");
    }

    /** Recording itself needs the system's MediaProjection, which has no stand-in here. */
    @Test
    public void screenRecordingAsksForConsentFirst() {
        ShadowActivity shadow = shadowOf(activity);
        int mark = EngineCalls.mark();
        Cocos2dxHelper.startScreenRecording(dir + "/rec.mp4", 0, 1f, false, 320, 480, false);
        idle();
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        assertEquals(Cocos2dxActivity.REQUEST_CODE_SCREENRECORDING, consent.requestCode);
        shadow.receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"ScreenRecorder-->user denied the screen capture\")");
    }

    @Test
    public void editTextResultReachesTheEngineOnTheGameThread() {
        GameHost.giveSurface(320, 480);
        int mark = EngineCalls.mark();
        Cocos2dxHelper.setEditTextDialogResult("héllo");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeSetEditTextDialogResult(\"héllo\")");
    }

    @Test
    public void resourceFileOpensInAViewerThroughTheFileProvider() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        new File(Cocos2dxHelper.sResourcePath, "docs").mkdirs();
        Files.write(new File(Cocos2dxHelper.sResourcePath, "docs/readme.txt").toPath(), "hi".getBytes());

        Cocos2dxHelper.openResourceFile("docs/readme.txt");
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content://com.zallarix.thtw.gp.fileprovider/files/docs/readme.txt", view.getData().toString());

        int mark = EngineCalls.mark();
        Cocos2dxHelper.openResourceFile("docs/none.txt");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Error-->openResourceFile:file not exist:");
    }

    @Test
    public void apkInstallAsksForTheUnknownSourcesGrantFirst() throws Exception {
        File apk = new File(dir, "update.apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        ShadowActivity shadow = shadowOf(activity);
        int mark = EngineCalls.mark();

        DYUtility.installApk(activity, apk.getPath());
        ShadowActivity.IntentForResult grant = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, grant.intent.getAction());
        assertEquals(Cocos2dxActivity.REQUEST_CODE_INSTALL_APK, grant.requestCode);
        shadow.receiveResult(grant.intent, Activity.RESULT_CANCELED, null);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Error-->installApk:user deny the permission to install apk!!\")");

        DYUtility.installApk(activity, apk.getPath());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.zallarix.thtw.gp.fileprovider/files/update.apk", install.getData().toString());
    }
}
