package com.zallarix.thtw.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtevel.extend.DYExtendHelper;
import com.zallarix.plugin.PluginWrapper;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxGLSurfaceView;
import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @After
    public void retireEngine() {
        GameHost.release();
    }

    @Test
    public void launchShowsSplashOverGameViewAndStartsEngine() throws Exception {
        GameHost.awaitEarlierSplashTimers();
        int mark = EngineCalls.mark();
        ActivityController<GameActivity> controller = GameHost.launch();
        GameActivity activity = controller.get();
        assertTrue(activity.hasWindowFocus() || !activity.isFinishing());
        assertSame(activity, PluginWrapper.getContext());
        assertSame(activity, DYExtendHelper.getContext());

        FrameLayout root = activity.getRootFrame();
        Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
        assertTrue(root.indexOfChild(view) >= 0);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ImageView);

        GameHost.giveSurface(view.getWidth(), view.getHeight());
        EngineCalls.await(mark, "Cocos2dxRenderer.nativeInit(" + view.getWidth() + ", " + view.getHeight() + ")");
        EngineCalls.await(mark, "DYGameThread.nativeGameThreadInit()");
        EngineCalls.await(mark, "DYGameThread.nativeMainLoop()");

        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(root.getChildAt(root.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void pauseAndResumeReachTheEngineThroughTheGameThread() {
        ActivityController<GameActivity> controller = GameHost.launch();
        GameHost.giveSurface(320, 480);
        int mark = EngineCalls.mark();
        controller.pause();
        assertTrue(EngineCalls.since(mark).contains("Cocos2dxRenderer.nativeOnPause()"));
        controller.resume();
        EngineCalls.await(mark, "Cocos2dxRenderer.nativeOnResume()");
    }

    @Test
    public void projectStringsByType() {
        GameActivity activity = GameHost.launch().get();
        assertEquals(activity.getString(R.string.app_name), GameActivity.getProjectString(0));
        assertEquals(activity.getString(R.string.copy_msg), GameActivity.getProjectString(1));
        assertEquals(activity.getString(R.string.recover_msg), GameActivity.getProjectString(2));
        assertEquals("", GameActivity.getProjectString(7));
    }

    @Test
    public void copyChecksLookAtTheWorkPath() throws Exception {
        GameHost.launch();
        File work = new File(Cocos2dxHelper.sResourcePath);
        GameActivity.sNeedCopyAssets = false;
        GameActivity.sNeedCopyList = null;
        GameActivity.setCopyArgs(ResourcePaths.preloadFiles, 0, ResourcePaths.resourceDirs, "Res/ResMini.pak", "Res/Res.pak");

        new File(work, "music").mkdirs();
        new File(work, "paklist.ini").createNewFile();
        assertTrue(GameActivity.checkNeedCopyAssets());
        assertEquals(Arrays.asList("Data/data.fls", "ini", "Res/ResMini.pak", "font"), GameActivity.sNeedCopyList);

        assertFalse(GameActivity.checkIsMiniApkCoverOfficalApk());
        new File(work, "Res").mkdirs();
        new File(work, "Res/Res.pak").createNewFile();
        assertTrue(GameActivity.checkIsMiniApkCoverOfficalApk());
        new File(work, "Res/ResMini.pak").createNewFile();
        assertFalse(GameActivity.checkIsMiniApkCoverOfficalApk());
    }
}
