package com.evtevel.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.GameHost;

/**
 * The in-app browser the engine opens (Cocos2dxHelper.openUrlInApp): a dialog over the game, or
 * its own activity.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {
    static final String URL = "http://127.0.0.1:8080/notice.html";
    private GameActivity game;

    @Before
    public void launch() {
        game = GameHost.launch().get();
    }

    /** The splash timer of this game must not take the next test's splash. */
    @After
    public void retire() throws InterruptedException {
        FrameLayout root = game.getRootFrame();
        for (int i = 0; i < 250 && root.getChildAt(root.getChildCount() - 1) instanceof ImageView; i++) {
            Thread.sleep(10);
            idle();
        }
        GameHost.release();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean answer(WebView view, String kind, int buttonId) {
        JsResult result = new JsResult(r -> { });
        if (kind.equals("alert")) {
            shadowOf(view).getWebChromeClient().onJsAlert(view, URL, "Hello", result);
        } else {
            shadowOf(view).getWebChromeClient().onJsConfirm(view, URL, "Sure?", result);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
        return result.getResult();
    }

    @Test
    public void browserDialogShowsThePageAndGoesBack() {
        Cocos2dxHelper.openUrlInApp(URL, 300, 400, true, true, 60, false, false, true);
        idle();
        DYWebBrowserDialog dialog = (DYWebBrowserDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(URL, shadowOf(dialog.webView).getLastLoadedUrl());
        assertEquals(300, dialog.getWindow().getAttributes().width);
        assertEquals(400, dialog.getWindow().getAttributes().height);

        Button back = button(dialog.getWindow().getDecorView(), "Back");
        shadowOf(dialog.webView).setCanGoBack(true);
        back.performClick();
        assertEquals(1, shadowOf(dialog.webView).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        shadowOf(dialog.webView).setCanGoBack(false);
        back.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void browserDialogAnswersPageScriptsAndCloses() {
        Cocos2dxHelper.openUrlInApp(URL, 0, 0, true, false, 60, false, false, true);
        idle();
        DYWebBrowserDialog dialog = (DYWebBrowserDialog) ShadowDialog.getLatestDialog();
        WebView view = dialog.webView;
        assertNull(button(dialog.getWindow().getDecorView(), "Back"));
        assertTrue(answer(view, "alert", android.R.id.button1));
        assertTrue(answer(view, "confirm", android.R.id.button1));
        assertFalse(answer(view, "confirm", android.R.id.button2));

        button(dialog.getWindow().getDecorView(), "Close").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void browserActivityShowsThePageAndGoesBack() {
        Cocos2dxHelper.openUrlInApp(URL, 0, 0, true, true, 60, true, true, false);
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(DYWebBrowserActivity.class.getName(), intent.getComponent().getClassName());

        DYWebBrowserActivity browser = Robolectric.buildActivity(DYWebBrowserActivity.class, intent).setup().get();
        View root = browser.getWindow().getDecorView();
        assertEquals(URL, shadowOf(browser.webView).getLastLoadedUrl());
        assertTrue(shadowOf(browser.webView).wasClearCacheCalled());
        assertNull(button(root, "Close"));
        assertFalse(answer(browser.webView, "confirm", android.R.id.button2));
        assertTrue(answer(browser.webView, "alert", android.R.id.button1));

        button(root, "Back").performClick();
        assertTrue(browser.isFinishing());
    }
}
