package org.evtevel.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GameThreadTest {

    @After
    public void retireEngine() {
        DYGameThread.setAnimationInterval(1f / 60);
        TestSupport.retire();
    }

    @Test
    public void engineRestartsInProcessOnTheGameThread() {
        GameHost.launch();
        GameHost.giveSurface(320, 480);
        int mark = EngineCalls.mark();
        Cocos2dxGLSurfaceView.restartGame();
        EngineCalls.await(mark, "Cocos2dxRenderer.nativeRestartGame()");
    }

    @Test
    public void pausedGameThreadHoldsItsWorkUntilResumed() throws Exception {
        ActivityController<GameActivity> controller = GameHost.launch();
        GameHost.giveSurface(320, 480);
        controller.pause();
        int mark = EngineCalls.mark();
        Cocos2dxGLSurfaceView.restartGame();
        Thread.sleep(300);
        assertFalse(EngineCalls.since(mark).contains("Cocos2dxRenderer.nativeRestartGame()"));

        controller.resume();
        EngineCalls.await(mark, "Cocos2dxRenderer.nativeRestartGame()");
        List<String> calls = EngineCalls.since(mark);
        assertTrue(calls.indexOf("Cocos2dxRenderer.nativeOnResume()") < calls.indexOf("Cocos2dxRenderer.nativeRestartGame()"));
    }

    /** Start times of four frames in a row, in ms, read on the game thread. */
    private static List<Long> frameTimes() {
        List<Long> times = new CopyOnWriteArrayList<>();
        Runnable frame = new Runnable() {
            @Override
            public void run() {
                times.add(System.nanoTime() / 1000000);
                if (times.size() < 4) {
                    Cocos2dxActivity.runOnGameThread(this);
                }
            }
        };
        Cocos2dxActivity.runOnGameThread(frame);
        TestSupport.until("four frames", () -> times.size() == 4);
        return times;
    }

    @Test
    public void animationIntervalPacesTheGameLoop() {
        GameHost.launch();
        GameHost.giveSurface(320, 480);
        DYGameThread.setAnimationInterval(0.25f);
        TestSupport.drainGameThread();
        List<Long> slow = frameTimes();
        for (int i = 1; i < slow.size(); i++) {
            assertTrue("frame gap " + (slow.get(i) - slow.get(i - 1)), slow.get(i) - slow.get(i - 1) >= 200);
        }
        DYGameThread.setAnimationInterval(1f / 60);
        TestSupport.drainGameThread();
        List<Long> fast = frameTimes();
        assertTrue("three frames took " + (fast.get(3) - fast.get(0)), fast.get(3) - fast.get(0) < 200);
    }
}
