package com.zallarix.thtw.gp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import testing.EngineCalls;
import testing.GameHost;

/** First-run copy of the copy_res assets into the work path, as the engine starts it. */
@RunWith(RobolectricTestRunner.class)
public class AssetCopyTest {
    private static final String[] FILES = {"Data/data.fls", "music/bgm.ogg", "ini/game.ini", "paklist.ini",
            "Res/ResMini.pak", "font/main.ttf"};

    private GameActivity activity;
    private String dest;

    @Before
    public void launch() {
        activity = GameHost.launch().get();
        dest = Cocos2dxHelper.sResourcePath;
        GameActivity.sNeedCopyAssets = false;
        GameActivity.sNeedCopyList = null;
    }

    @Test
    public void fullCopyWritesEveryAssetAndTellsTheEngine() throws Exception {
        long total = 0;
        for (String name : FILES) {
            total += asset(name).length;
        }
        GameActivity.setCopyArgs(ResourcePaths.preloadFiles, total, ResourcePaths.resourceDirs, "", "");
        write("music/old.ogg");
        write("Script/main.lua");
        int mark = EngineCalls.mark();

        GameActivity.copyAssetsToDir(dest);

        EngineCalls.await(mark, "Cocos2dxHelper.nativeCopyAssetsComplete()");
        for (String name : FILES) {
            assertArrayEquals(name, asset(name), Files.readAllBytes(new File(dest, name).toPath()));
        }
        assertEquals(1f, Cocos2dxHelper.getCopyAssetsProgress(), 0f);
        assertFalse(new File(dest, "music/old.ogg").exists());
        assertTrue(new File(dest, "Script/main.lua").exists());
    }

    @Test
    public void onlyTheMissingEntriesAreCopied() throws Exception {
        GameActivity.setCopyArgs(ResourcePaths.preloadFiles, 0, ResourcePaths.resourceDirs, "", "");
        for (String name : FILES) {
            if (!name.startsWith("font/")) {
                write(name);
            }
        }
        assertTrue(GameActivity.checkNeedCopyAssets());
        assertEquals(Collections.singletonList("font"), GameActivity.sNeedCopyList);
        int mark = EngineCalls.mark();

        GameActivity.copyAssetsToDir(dest);

        EngineCalls.await(mark, "Cocos2dxHelper.nativeCopyAssetsComplete()");
        assertArrayEquals(asset("font/main.ttf"), Files.readAllBytes(new File(dest, "font/main.ttf").toPath()));
        assertEquals(0, new File(dest, "paklist.ini").length());
    }

    @Test
    public void noFreeSpaceShowsTheExitDialogAndCopiesNothing() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 100, 100);
        GameActivity.setCopyArgs(ResourcePaths.preloadFiles, 100L * 1024 * 1024, ResourcePaths.resourceDirs, "", "");
        int mark = EngineCalls.mark();

        assertEquals(-1, GameActivity.copyAssetsToDir(dest));

        assertEquals(activity.getString(R.string.msg_internal_nomem), dialogMessage());
        assertFalse(new File(dest, "paklist.ini").exists());
        assertFalse(EngineCalls.since(mark).contains("Cocos2dxHelper.nativeCopyAssetsComplete()"));
    }

    @Test
    public void aFolderThatCannotBeMadeShowsTheExitDialogAndTheCopyGoesOn() throws Exception {
        GameActivity.setCopyArgs(ResourcePaths.preloadFiles, 0, ResourcePaths.resourceDirs, "", "");
        write("Res");
        int mark = EngineCalls.mark();

        GameActivity.copyAssetsToDir(dest);

        EngineCalls.await(mark, "Cocos2dxHelper.nativeCopyAssetsComplete()");
        assertEquals("ERROR:Can not create directory!:" + dest + "Res", dialogMessage());
        assertArrayEquals(asset("paklist.ini"), Files.readAllBytes(new File(dest, "paklist.ini").toPath()));
    }

    private void write(String name) throws Exception {
        File file = new File(dest, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = activity.getAssets().open("copy_res/" + name)) {
            return in.readAllBytes();
        }
    }

    private static String dialogMessage() {
        // The copy thread posts the dialog before it tells the engine it is done.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
