package org.evtevel.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import testing.EngineCalls;
import testing.GameHost;

/**
 * Background music the engine plays once tells it when it has ended; looped music does not.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {

    @After
    public void retire() {
        TestSupport.retire();
    }

    private static String track(GameActivity activity, String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return file.getPath();
    }

    @Test
    public void musicPlayedOnceReportsItsEnd() throws Exception {
        GameActivity activity = GameHost.launch().get();
        String path = track(activity, "battle.mp3");
        int mark = EngineCalls.mark();
        Cocos2dxHelper.playBackgroundMusic(path, false);
        VideoHelperTest.play(1000);
        assertFalse(EngineCalls.since(mark).stream().anyMatch(l -> l.startsWith("Cocos2dxHelper.nativeOnBackgroundMusicFinishCallback")));
        VideoHelperTest.play(1000);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnBackgroundMusicFinishCallback(\"" + path + "\")");
    }

    @Test
    public void loopedOrMissingMusicDoesNotEnd() throws Exception {
        GameActivity activity = GameHost.launch().get();
        String path = track(activity, "town.mp3");
        String missing = new File(activity.getFilesDir(), "none.mp3").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new java.io.FileNotFoundException(missing));
        int mark = EngineCalls.mark();
        Cocos2dxHelper.playBackgroundMusic(path, true);
        VideoHelperTest.play(5000);
        Cocos2dxHelper.playBackgroundMusic(missing, false);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Error->playBackgroundMusic:" + missing);
        VideoHelperTest.play(5000);
        assertTrue(EngineCalls.since(mark).stream().noneMatch(l -> l.startsWith("Cocos2dxHelper.nativeOnBackgroundMusicFinishCallback")));
        Cocos2dxHelper.stopBackgroundMusic();
    }
}
