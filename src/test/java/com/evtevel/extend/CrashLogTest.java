package com.evtevel.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;

import com.zallarix.lib.image.ImageLoaderHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import testing.EngineCalls;
import testing.GameHost;

/**
 * The application's start installs the crash handler; a crash in the running game then leaves its
 * log under the external storage's crash/ folder and tells the engine. Its System.exit is caught.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    /** Stops System.exit and keeps its status; allows everything else. */
    static final class ExitCatcher extends SecurityManager {
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    private Thread.UncaughtExceptionHandler testHandler;
    private final ExitCatcher exits = new ExitCatcher();

    @Before
    public void keepTheJvm() {
        testHandler = Thread.getDefaultUncaughtExceptionHandler();
        System.setSecurityManager(exits);
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(testHandler);
        System.setSecurityManager(null);
    }

    @Test
    public void crashOnAThreadLeavesItsLogAndTellsTheEngine() throws Exception {
        GameHost.launch();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApplicationInitHelper.init(app);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(ImageLoaderHolder.getInstance().imageLoader.isInited());

        int mark = EngineCalls.mark();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash made by the test", new ArithmeticException("its cause"));
        });
        crashing.start();
        crashing.join(15000);

        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Engine Crash-->Android java Crash!!!!!!!!!\")");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeWaitLogTasksDone()");
        assertEquals(Integer.valueOf(1), exits.status);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("Sorry, Application catched exceptions, will exit!", ShadowToast.getTextOfLatestToast());

        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        String prefix = "crash-" + app.getPackageName() + "-v" + info.versionCode + "-";
        File[] logs = new File(Environment.getExternalStorageDirectory(), "crash")
                .listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".log"));
        assertNotNull(logs);
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("versionName=" + info.versionName + "\n"));
        assertTrue(log.contains("MODEL="));
        assertTrue(log.contains("java.lang.IllegalStateException: crash made by the test"));
        assertTrue(log.contains("java.lang.ArithmeticException: its cause"));
    }
}
