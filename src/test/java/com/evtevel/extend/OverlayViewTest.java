package com.evtevel.extend;

import static com.evtevel.extend.OnGameThread.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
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

import java.nio.ByteBuffer;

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

    /** Four pixels of raw ARGB_8888 memory, as the engine hands a sliced image. */
    private static byte[] rawPixels(int color) {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteBuffer buffer = ByteBuffer.allocate(16);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    @Test
    public void layerPanelAndButtonsShowAndTapsReachTheEngine() {
        OnGameThread.run(() -> {
            DYAppViewManager.addTopLayout(true, png(Color.RED, 4, 4));
            DYAppViewManager.addDialog(png(Color.BLUE, 4, 4), 10, 20, 200, 100, false, 0, 0);
            DYAppViewManager.addButton(1, png(Color.GREEN, 4, 4), 5, 6, 50, 40, false, 0, 0);
            DYAppViewManager.addButtonToDialog(2, rawPixels(Color.YELLOW), 30, 10, 60, 40, true, 2, 2);
        });

        RelativeLayout layer = DYAppViewManager.instance.dialogLayer;
        assertSame(root, layer.getParent());
        assertEquals(Color.RED, colorOf(layer.getBackground()));

        RelativeLayout panel = DYAppViewManager.instance.overlayLayer;
        assertSame(layer, panel.getParent());
        assertEquals(Color.BLUE, colorOf(panel.getBackground()));
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        assertEquals(200, p.width);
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
            // Nothing is built before the layer exists.
            DYAppViewManager.addButton(7, png(Color.GREEN, 4, 4), 0, 0, 10, 10, false, 0, 0);
            DYAppViewManager.setVisible(false);
        });
        assertNull(DYAppViewManager.instance);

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
        assertTrue(root.indexOfChild(Cocos2dxActivity.getGLSurfaceView()) >= 0);
        OnGameThread.run(DYAppViewManager::clean);
        assertNull(DYAppViewManager.instance);
    }

    @Test
    public void anImageThatDoesNotDecodeIsReported() {
        int mark = EngineCalls.mark();
        OnGameThread.run(() -> {
            DYAppViewManager.addTopLayout(true, new byte[] {1, 2, 3});
            DYAppViewManager.addButton(4, new byte[] {1, 2, 3}, 0, 0, 10, 10, false, 0, 0);
        });
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"addOverLayout-->Error:bitmap is null\")");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"addButton-->Error:bitmap is null\")");
        assertFalse(DYAppViewManager.instance.buttons.containsKey(4));
    }
}
