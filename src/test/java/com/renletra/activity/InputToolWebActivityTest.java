package com.renletra.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.net.http.*;
import android.os.*;
import android.provider.*;
import android.text.*;
import android.text.style.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.renletra.*;
import com.renletra.manager.*;
import com.renletra.widget.bar.*;
import com.sun.net.httpserver.*;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;

import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class InputToolWebActivityTest {
    HttpServer server;

    @Before
    public void start() throws Exception {
        Device.reset();
        server = WebPages.serve("<html><head><title>Topic 7</title></head><body>hi</body></html>");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Opened as the launcher call does it, from another screen; its page loaded. */
    static WithInputToolWebActivity open(String url, boolean head) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openWebPage(host, url, head);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WithInputToolWebActivity activity = Robolectric.buildActivity(WithInputToolWebActivity.class, intent).setup().get();
        WebPages.load(activity.webView);
        return activity;
    }

    @Test
    public void opensThePageWithItsTitleInTheHeadBar() {
        WithInputToolWebActivity activity = open(WebPages.url(server, "/page.html"), true);
        assertEquals(WebPages.url(server, "/page.html"), shadowOf(activity.webView).getLastLoadedUrl());
        PageHeadBar head = activity.findViewById(AppResources.Id.page_head_bar);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals("Topic 7", ((TextView) head.findViewById(AppResources.Id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(AppResources.Id.loading_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(AppResources.Id.input_bar).getVisibility());

        assertEquals(View.GONE, open(WebPages.url(server, "/page.html"), false).findViewById(AppResources.Id.page_head_bar).getVisibility());
    }

    @Test
    public void engineOpensThePageWithoutItsHeadBar() {
        Activity game = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        try {
            GameHost.onGameThread(() -> Cocos2dxHelper.openWebPage(WebPages.url(server, "/page.html"), false));
            GameHost.until("the web page's start", () -> shadowOf(game).peekNextStartedActivity() != null);
            WithInputToolWebActivity activity = Robolectric.buildActivity(WithInputToolWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
            WebPages.load(activity.webView);
            assertEquals(WebPages.url(server, "/page.html"), shadowOf(activity.webView).getLastLoadedUrl());
            assertEquals(View.GONE, activity.findViewById(AppResources.Id.page_head_bar).getVisibility());
        } finally {
            GameHost.release();
        }
    }

    @Test
    public void failedPageOffersARetry() {
        WithInputToolWebActivity activity = open(WebPages.url(server, "/gone.html"), true);
        assertEquals(activity.getString(AppResources.ResString.web_sdk_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.Id.rl_refresh).getVisibility());
        activity.findViewById(AppResources.Id.tv_refresh).performClick();
        assertEquals(WebPages.url(server, "/gone.html"), shadowOf(activity.webView).getLastLoadedUrl());
    }

    static class Answer extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }

    @Test
    public void certificateErrorLetsTheUserChoose() {
        WithInputToolWebActivity activity = open(WebPages.url(server, "/page.html"), true);
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Answer handler = new Answer();
            shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, handler, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://x/"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(AppResources.ResString.web_sdk_ssl_error), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "proceed" : "cancel", handler.answer);
        }
    }

    @Test
    public void pageMessagesReachTheirListeners() throws Exception {
        WithInputToolWebActivity activity = open(WebPages.url(server, "/page.html"), true);
        View bar = activity.findViewById(AppResources.Id.input_bar);
        WebPages.call(activity.webView, "replywithparamweb2c", "onClick", "{\"disableImg\":false,\"disableAt\":false,\"isShowKeyboard\":true}");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(activity.findViewById(AppResources.Id.edit_msg).isFocused());
        WebPages.call(activity.webView, "hideinputandsoftsweb2c", "onClick", "");
        assertEquals(View.GONE, bar.getVisibility());
        ViewGroup function = activity.findViewById(AppResources.Id.function);
        for (String hide : new String[]{"hidefunctionviewweb2c", "hideinputandtoolsweb2c", "dissmisstoolweb2c"}) {
            WebPages.call(activity.webView, "replyweb2c", "onClick", "{\"disableImg\":false}");
            activity.findViewById(AppResources.Id.tool).performClick();
            assertEquals(1, function.getChildCount());
            WebPages.call(activity.webView, hide, "onClick", "");
            assertEquals(0, function.getChildCount());
        }
        assertEquals(View.GONE, bar.getVisibility());
        WebPages.call(activity.webView, "hidesoftinputweb2c", "onClick", "");
        assertFalse(activity.findViewById(AppResources.Id.edit_msg).isFocused());

        String next = WebPages.url(server, "/next.html");
        WebPages.call(activity.webView, "newswitchweb2c", "onClick", new JSONObject().put("url", next).put("showNavbar", false).toString());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(next, opened.getStringExtra("key_url"));
        assertFalse(opened.getBooleanExtra("key_head", true));

        WebPages.call(activity.webView, "switchphotopreviewweb2c", "onClick", "{\"images\":\"[\\\"http://a/1.png\\\"]\",\"index\":\"0\"}");
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        WebPages.call(activity.webView, "closecurrentweb2c", "onClick", "");
        assertTrue(activity.isFinishing());
        WithInputToolWebActivity other = open(WebPages.url(server, "/page.html"), true);
        WebPages.call(other.webView, "closeallweb2c", "onClick", "");
        assertTrue(other.isFinishing());
    }

    @Test
    public void backGoesBackInThePageThenLeaves() {
        WithInputToolWebActivity activity = open(WebPages.url(server, "/page.html"), true);
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    static JSONObject reply(WebView web) throws Exception {
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:replyc2web('"));
        return new JSONObject(js.substring(23, js.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void emoticonTappedGoesIntoTheTextAndTheReplyToThePage() throws Exception {
        WithInputToolWebActivity activity = open(WebPages.url(server, "/page.html"), true);
        WebPages.call(activity.webView, "replyweb2c", "onClick", "{\"disableImg\":false}");
        EditText edit = activity.findViewById(AppResources.Id.edit_msg);
        edit.setText("it's ");
        edit.setSelection(edit.length());
        activity.findViewById(AppResources.Id.face).performClick();
        Views.tapItem(Views.find(activity.findViewById(AppResources.Id.function), GridView.class), 0);
        Spanned text = edit.getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        String sent = text.toString();
        assertTrue(sent, sent.startsWith("it's [") && sent.endsWith("]"));

        activity.findViewById(AppResources.Id.send).performClick();
        JSONObject reply = reply(activity.webView);
        assertEquals(sent, reply.getString("content"));
        assertEquals(0, reply.getJSONArray("images").length());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void fileInputGetsAPickedOrShotPicture() throws Exception {
        MediaImages.install();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures");
        Uri picked = MediaImages.add(dir, "b.png", Color.GREEN, 4, 4, "Pictures", 5);
        WithInputToolWebActivity activity = open(WebPages.url(server, "/page.html"), true);
        WithInputToolWebActivity.MyWebChromeClient chrome = (WithInputToolWebActivity.MyWebChromeClient) shadowOf(activity.webView).getWebChromeClient();
        Uri[] chosen = new Uri[1];

        chrome.openFileChooser(value -> chosen[0] = value, "image/*");
        Views.tapMenu(AppResources.Id.photo_select);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Uri.fromFile(new File(dir, "b.png")), chosen[0]);

        chrome.openFileChooser(value -> chosen[0] = value, "image/*");
        Views.tapMenu(AppResources.Id.take_photo);
        Permissions.answer(activity, true);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(activity.getExternalFilesDir(null), "cache/" + output.getLastPathSegment());
        Files.write(shot.toPath(), new byte[]{7});
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(shot), chosen[0]);
    }

    @Test
    public void takenPhotoGoesWithTheReply() throws Exception {
        WithInputToolWebActivity activity = open(WebPages.url(server, "/page.html"), true);
        WebPages.call(activity.webView, "replyweb2c", "onClick", "{\"disableImg\":false}");
        activity.findViewById(AppResources.Id.tool).performClick();
        Views.tapItem(Views.find(activity.findViewById(AppResources.Id.function), GridView.class), 0);
        Views.tapMenu(AppResources.Id.base_buttons_menu_item_1);
        Permissions.answer(activity, true);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        MediaImages.write(new File(activity.getExternalFilesDir(null), "cache"), output.getLastPathSegment(), Color.RED, 3, 3);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, AppManager.getInstance().getImageSelector().getPendingCount());

        activity.findViewById(AppResources.Id.send).performClick();
        JSONObject reply = reply(activity.webView);
        assertEquals("", reply.getString("content"));
        assertTrue(reply.getJSONArray("images").getString(0).startsWith("data:image/"));
        assertEquals(0, AppManager.getInstance().getImageSelector().getPendingCount());
    }

    @Test
    public void heldEmoticonShowsItsPreviewUntilReleased() throws Exception {
        WithInputToolWebActivity activity = open(WebPages.url(server, "/page.html"), true);
        WebPages.call(activity.webView, "replyweb2c", "onClick", "{\"disableImg\":false}");
        activity.findViewById(AppResources.Id.face).performClick();
        android.support.v4.view.ViewPager pages = Views.find(activity.findViewById(AppResources.Id.function), android.support.v4.view.ViewPager.class);
        GridView grid = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                grid = Views.find(pages.getChildAt(i), GridView.class);
            }
        }
        // the grid's long press on the first face (the finger stays down)
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View preview = activity.findViewById(AppResources.Id.rl_face_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertFalse(((TextView) activity.findViewById(AppResources.Id.tv_face_sign)).getText().toString().isEmpty());

        long t = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, preview.getVisibility());
    }
}
