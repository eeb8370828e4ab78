package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evtevel.extend.FriendsWebViewClient;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import testing.EngineCalls;
import testing.GameHost;

/**
 * The web view over the game (EngineMessageHandler what 9, 10, 11), started by the engine through
 * Cocos2dxHelper, with its page, JS dialog and download handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {
    static final String URL = "http://127.0.0.1:8080/board.html";
    private GameActivity activity;
    private int screenWidth;
    private int screenHeight;

    @Before
    public void launch() {
        activity = GameHost.launch().get();
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    @After
    public void retire() {
        TestSupport.retire();
    }

    private WebView overlayWebView() {
        RelativeLayout overlay = activity.getOverlayLayout();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof WebView) {
                return (WebView) overlay.getChildAt(i);
            }
        }
        return null;
    }

    private WebView open() {
        Cocos2dxHelper.openWebView(URL, 200, 100, 10, 30, Color.RED, false);
        EngineBridgeDialogTest.idle();
        return overlayWebView();
    }

    private static void assertRect(WebView view, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }

    @Test
    public void openMoveAndCloseTheWebView() {
        WebView view = open();
        ShadowWebView shadow = shadowOf(view);
        assertEquals(URL, shadow.getLastLoadedUrl());
        // posY is measured from the bottom of the screen
        assertRect(view, 10, screenHeight - 30 - 100, 200, 100);
        assertEquals(Color.RED, shadow.getBackgroundColor());
        assertTrue(shadow.wasClearCacheCalled());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getUserAgentString().endsWith("DyMessenger/1.3"));
        assertTrue(shadow.getWebViewClient() instanceof FriendsWebViewClient);
        assertTrue(shadow.getWebChromeClient() instanceof WebChromeHandler);
        assertTrue(shadow.getDownloadListener() instanceof DownloadHandler);

        Cocos2dxHelper.changeWebViewRect(0, 0, 5000, 50);
        EngineBridgeDialogTest.idle();
        assertRect(view, 0, screenHeight - 50, screenWidth, 50);

        Cocos2dxHelper.closeWebView();
        EngineBridgeDialogTest.idle();
        assertNull(overlayWebView());
        assertNull(view.getParent());
    }

    @Test
    public void closedWebViewIsNotMovedOrMadeAgain() {
        open();
        Cocos2dxHelper.closeWebView();
        Cocos2dxHelper.changeWebViewRect(5, 5, 50, 50);
        Cocos2dxHelper.closeWebView();
        EngineBridgeDialogTest.idle();
        assertNull(overlayWebView());
    }

    @Test
    public void pageLoadsReachTheEngine() {
        WebView view = open();
        WebViewClient client = shadowOf(view).getWebViewClient();
        int mark = EngineCalls.mark();
        client.onPageStarted(view, URL, null);
        client.onPageFinished(view, URL);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnPageFinishedCallback(true, 0, \"Success\")");

        mark = EngineCalls.mark();
        client.onPageStarted(view, URL, null);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "host not found", URL);
        client.onPageFinished(view, URL);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnPageFinishedCallback(false, -2, \"host not found\")");
    }

    @Test
    public void pageScriptDialogsAnswerThePage() {
        WebView view = open();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();

        JsResult alert = new JsResult(r -> { });
        assertTrue(chrome.onJsAlert(view, URL, "Saved", alert));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Saved", EngineBridgeDialogTest.text(dialog, android.R.id.message));
        EngineBridgeDialogTest.click(dialog, android.R.id.button1);
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(r -> { });
        chrome.onJsConfirm(view, URL, "Leave?", confirm);
        EngineBridgeDialogTest.click(ShadowDialog.getLatestDialog(), android.R.id.button2);
        assertFalse(confirm.getResult());

        JsPromptResult prompt = new JsPromptResult(r -> { });
        chrome.onJsPrompt(view, URL, "Name?", "", prompt);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Name?", EngineBridgeDialogTest.text(dialog, android.R.id.message));
        EngineBridgeDialogTest.click(dialog, android.R.id.button1);
        assertTrue(prompt.getResult());
        assertFalse(dialog.isShowing());

        prompt = new JsPromptResult(r -> { });
        chrome.onJsPrompt(view, URL, "Name?", "Ann", prompt);
        EngineBridgeDialogTest.click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertEquals("Ann", prompt.getStringResult());
    }

    @Test
    public void downloadGoesToTheSystem() {
        WebView view = open();
        String file = "http://127.0.0.1:8080/files/pack.zip";
        shadowOf(view).getDownloadListener().onDownloadStart(file, "ua", "attachment", "application/zip", 2048);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(file, intent.getDataString());
    }
}
