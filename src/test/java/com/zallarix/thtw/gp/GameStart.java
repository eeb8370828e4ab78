package com.zallarix.thtw.gp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.evtevel.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.EngineCalls;
import testing.GameHost;

/**
 * The start, as a phone does it (run by `mvn -B -q test -Dtest=GameStart`, not by the plain test
 * run): the launcher starts GameActivity, the GL view gets its surface, the two-second splash
 * passes; then it prints what the screen holds and what reached the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        int mark = EngineCalls.mark();
        GameActivity activity = GameHost.launch().get();
        Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
        GameHost.giveSurface(view.getWidth(), view.getHeight());
        print("Screen after launch", activity.getWindow().getDecorView(), "");
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        print("Screen after the splash", activity.getWindow().getDecorView(), "");
        System.out.println("What reached the engine:");
        for (String line : EngineCalls.since(mark)) {
            System.out.println("  " + line);
        }
        GameHost.release();
    }

    private static void print(String title, View view, String indent) {
        if (!title.isEmpty()) {
            System.out.println(title + ":");
        }
        System.out.println("  " + indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print("", group.getChildAt(i), indent + "  ");
            }
        }
    }
}
