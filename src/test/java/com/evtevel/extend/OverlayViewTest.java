package com.evtevel.extend;

import static com.evtevel.extend.OnGameThread.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.evtevel.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.EngineCalls;
import testing.GameHost;

/** The engine's overlay over the game (DYAppViewManager): layer, dialog panel, image buttons. */
@RunWith(RobolectricTestRunner.class)
public class OverlayViewTest {
    private FrameLayout root;

    @Before
    public void startGame() {
        DYAppViewManager.instance = null;
        root = GameHost.launch().get().getRootFrame();
        GameHost.giveSurface(320, 480);
    }

    @After
    public void retire() {
        DYAppViewManager.instance = null;
        GameHost.release();
    }

    private static int colorOf(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    @Test
    public void layerPanelAndButtonsShowAndTapsReachTheEngine() {
        OnGameThread.run(() -> {
            DYAppViewManager.addTopLayout(true, png(Color.RED, 4, 4));
            DYAppViewManager.addDialog(png(Color.BLUE, 4, 4), 10, 20, 200, 100, false, 0, 0);
            DYAppViewManager.addButton(1, png(Color.GREEN, 4, 4), 5, 6, 50, 40, false, 0, 0);
            DYAppViewManager.addButtonToDialog(2, png(Color.YELLOW, 4, 4), 30, 10, 60, 40, false, 0, 0);
        });

        RelativeLayout layer = DYAppViewManager.instance.dialogLayer;
        assertSame(root, layer.getParent());
        assertEquals(Color.RED, colorOf(layer.getBackground()));

        RelativeLayout panel = DYAppViewManager.instance.overlayLayer;
        assertSame(layer, panel.getParent());
        assertEquals(Color.BLUE, colorOf(panel.getBackground()));
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        assertEquals(10, p.leftMargin);
        assertEquals(Cocos2dxActivity.trueScreenHeight - (100 + 20), p.topMargin);

        ImageButton button = DYAppViewManager.instance.buttons.get(1);
        assertSame(layer, button.getParent());
        assertEquals(Color.GREEN, colorOf(button.getDrawable()));
        assertEquals(Cocos2dxActivity.trueScreenHeight - (40 + 6), ((RelativeLayout.LayoutParams) button.getLayoutParams()).topMargin);

        ImageButton inPanel = DYAppViewManager.instance.dialogButtons.get(2);
        assertSame(panel, inPanel.getParent());
        assertEquals(Color.YELLOW, colorOf(inPanel.getDrawable()));
        RelativeLayout.LayoutParams q = (RelativeLayout.LayoutParams) inPanel.getLayoutParams();
        assertEquals(30, q.leftMargin);
        assertEquals(100 - 40 - 10, q.topMargin);

        int mark = EngineCalls.mark();
        button.performClick();
        EngineCalls.await(mark, "DYAppViewManager.nativeOnButtonCallback(1)");
        inPanel.performClick();
        EngineCalls.await(mark, "DYAppViewManager.nativeOnButtonCallback(2)");
    }

    @Test
    public void visibilityRemovalAndCleanUp() {
        OnGameThread.run(() -> {
            DYAppViewManager.addTopLayout(false, null);
            DYAppViewManager.addDialog(png(Color.BLUE, 4, 4), 0, 0, 100, 100, false, 0, 0);
            DYAppViewManager.addButton(1, png(Color.GREEN, 4, 4), 0, 0, 10, 10, false, 0, 0);
            DYAppViewManager.addButtonToDialog(2, png(Color.GREEN, 4, 4), 0, 0, 10, 10, false, 0, 0);
            DYAppViewManager.setVisible(false);
        });
        RelativeLayout layer = DYAppViewManager.instance.dialogLayer;
        RelativeLayout panel = DYAppViewManager.instance.overlayLayer;
        assertNull(layer.getBackground());
        assertEquals(View.INVISIBLE, layer.getVisibility());
        OnGameThread.run(() -> DYAppViewManager.setVisible(true));
        assertEquals(View.VISIBLE, layer.getVisibility());

        // A slot that does not exist changes nothing; real slots leave their own parents.
        int children = layer.getChildCount();
        OnGameThread.run(() -> DYAppViewManager.removeButton(99));
        assertEquals(children, layer.getChildCount());
        assertEquals(1, panel.getChildCount());
        // A slot given again replaces its button, so removing the slot leaves none behind.
        OnGameThread.run(() -> {
            DYAppViewManager.addButton(1, png(Color.RED, 4, 4), 0, 0, 10, 10, false, 0, 0);
            DYAppViewManager.addButtonToDialog(2, png(Color.RED, 4, 4), 0, 0, 10, 10, false, 0, 0);
        });
        assertEquals(children, layer.getChildCount());
        assertEquals(1, panel.getChildCount());
        OnGameThread.run(() -> {
            DYAppViewManager.removeButton(1);
            DYAppViewManager.removeButton(2);
        });
        assertEquals(children - 1, layer.getChildCount());
        assertEquals(0, panel.getChildCount());

        // Without a panel, dialog buttons are refused.
        OnGameThread.run(() -> {
            DYAppViewManager.removeDialog();
            DYAppViewManager.addButtonToDialog(3, png(Color.GREEN, 4, 4), 0, 0, 10, 10, false, 0, 0);
        });
        assertNull(panel.getParent());
        assertFalse(DYAppViewManager.instance.dialogButtons.containsKey(3));

        OnGameThread.run(DYAppViewManager::removeTopLayout);
        assertNull(layer.getParent());
        OnGameThread.run(DYAppViewManager::clean);
        assertNull(DYAppViewManager.instance);
    }
}
