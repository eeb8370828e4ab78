package com.evtevel.extend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.*;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.net.*;
import android.net.http.*;
import android.provider.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.renletra.*;
import com.renletra.manager.*;
import com.renletra.widget.*;
import com.renletra.activity.*;
import com.sun.net.httpserver.*;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import testing.*;

@RunWith(RobolectricTestRunner.class)
public class ForumBoardTest {
    HttpServer server;
    GameActivity activity;

    @Before
    public void start() throws Exception {
        Device.reset();
        server = WebPages.serve("<html><head><title>Forum</title></head><body>hi</body></html>");
        activity = GameHost.launch().get();
        GameHost.giveSurface(320, 470);
    }

    @After
    public void stop() {
        GameHost.release();
        server.stop(0);
        GameBoard.forumView = null;
        GameBoard.boardLayout = null;
        GameBoard.contentLayer = null;
        FriendsWebViewClient.callbacks = null;
        ReflectionHelpers.setStaticField(GameBoard.class, "activity", null);
    }

    WebView openBoard(String path) {
        Cocos2dxHelper.openDYGameBoard(WebPages.url(server, path), false, 200, 300, 20, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GameBoard.boardLayout);
        WebView web = GameBoard.boardLayout.findViewById(AppResources.Id.webbroswer);
        WebPages.load(web);
        return web;
    }

    @Test
    public void openedBoardShowsThePageOverTheGame() {
        WebView web = openBoard("/page.html");
        FrameLayout root = activity.getRootFrame();
        assertTrue(root.indexOfChild(GameBoard.boardLayout) >= 0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) GameBoard.boardLayout.getLayoutParams();
        assertEquals(200, lp.width);
        assertEquals(300, lp.height);
        assertEquals(20, lp.leftMargin);
        assertEquals(Cocos2dxActivity.trueScreenHeight - 300 - 30, lp.topMargin);
        assertEquals(WebPages.url(server, "/page.html"), shadowOf(web).getLastLoadedUrl());
        View loading = GameBoard.boardLayout.findViewById(AppResources.Id.loading_bar);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void closeButtonRemovesBoardAndTellsEngine() {
        openBoard("/page.html");
        int mark = EngineCalls.mark();
        GameBoard.boardLayout.findViewById(AppResources.Id.loading_close).performClick();
        EngineCalls.await(mark, "Cocos2dxHelper.nativeCloseDYGameBoardCallback()");
        assertNull(GameBoard.boardLayout);
        assertNull(GameBoard.forumView);
    }

    @Test
    public void pageThatFailsShowsRetry() {
        WebView web = openBoard("/missing.html");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View refresh = GameBoard.boardLayout.findViewById(AppResources.Id.rl_refresh);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        WebPages.load(web);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        ((TextView) GameBoard.boardLayout.findViewById(AppResources.Id.tv_refresh)).performClick();
        assertEquals(WebPages.url(server, "/missing.html"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void engineCallsPageHandlerAndGetsItsReply() throws Exception {
        WebView web = openBoard("/page.html");
        Cocos2dxHelper.sendParamsToJs("showScore", "{\"score\":7}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject message = WebPages.lastBridgeMessage(web);
        assertEquals("showScore", message.getString("handlerName"));
        assertEquals(7, message.getJSONObject("data").getInt("score"));

        int mark = EngineCalls.mark();
        JSONObject reply = new JSONObject().put("responseId", message.get("callbackId")).put("responseData", new JSONObject().put("ok", true));
        WebPages.call(web, "WVJBInterface", "send", reply.toString());
        EngineCalls.await(mark, "Cocos2dxHelper.nativeSendToJsCallback(\"{\"ok\":true}\")");
    }

    @Test
    public void engineAnswersThePagesCallback() throws Exception {
        FriendsWebViewClient.callbacks = null;
        WebView web = openBoard("/page.html");
        Cocos2dxHelper.callbackToJs(3, "{\"done\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject message = WebPages.lastBridgeMessage(web);
        assertEquals("3", message.getString("responseId"));
        assertEquals(1, message.getJSONObject("responseData").getInt("done"));
    }

    @Test
    public void backKeyGoesBackInThePageThenClosesTheBoard() {
        WebView web = openBoard("/page.html");
        shadowOf(web).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        int mark = EngineCalls.mark();
        assertTrue(activity.dispatchKeyEvent(back));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeCloseDYGameBoardCallback()");
        assertNull(GameBoard.boardLayout);
    }

    @Test
    public void pageMessagesReachTheirHandlers() throws Exception {
        WebView web = openBoard("/page.html");
        View inputBar = GameBoard.boardLayout.findViewById(AppResources.Id.input_bar);
        View tool = GameBoard.boardLayout.findViewById(AppResources.Id.tool);
        assertEquals(View.GONE, inputBar.getVisibility());
        WebPages.call(web, "replyweb2c", "onClick", "{\"disableImg\":false}");
        assertEquals(View.VISIBLE, inputBar.getVisibility());
        WebPages.call(web, "dissmisstoolweb2c", "onClick", "");
        assertEquals(View.GONE, inputBar.getVisibility());
        WebPages.call(web, "replywithparamweb2c", "onClick", "{\"disableImg\":true,\"disableAt\":true,\"isShowKeyboard\":false}");
        assertEquals(View.VISIBLE, inputBar.getVisibility());
        assertEquals(View.GONE, tool.getVisibility());
        WebPages.call(web, "hideinputandsoftsweb2c", "onClick", "");
        assertEquals(View.GONE, inputBar.getVisibility());
        View function = GameBoard.boardLayout.findViewById(AppResources.Id.function);
        for (String hide : new String[]{"hidefunctionviewweb2c", "hideinputandtoolsweb2c"}) {
            WebPages.call(web, "replyweb2c", "onClick", "{\"disableImg\":false}");
            tool.performClick();
            assertEquals(1, ((ViewGroup) function).getChildCount());
            WebPages.call(web, hide, "onClick", "");
            assertEquals(0, ((ViewGroup) function).getChildCount());
        }
        WebPages.call(web, "hidesoftinputweb2c", "onClick", "");
        shadowOf(web).setCanGoBack(true);
        WebPages.call(web, "closecurrentweb2c", "onClick", "");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.GONE, inputBar.getVisibility());

        String next = WebPages.url(server, "/next.html");
        WebPages.call(web, "newswitchweb2c", "onClick", new JSONObject().put("url", next).put("showNavbar", true).toString());
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        WebPages.call(web, "newswitchweb2c", "onClick", "{\"url\":\"file:///etc/passwd\",\"showNavbar\":true}");
        assertEquals(next, shadowOf(web).getLastLoadedUrl());

        WebPages.call(web, "switchphotopreviewweb2c", "onClick", "{\"images\":\"[\\\"http://a/1.png\\\",\\\"http://a/2.png\\\"]\",\"index\":\"1\"}");
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getIntExtra("type", 0));
        assertEquals(1, preview.getIntExtra("index", 0));
        assertEquals(Arrays.asList("http://a/1.png", "http://a/2.png"), preview.getStringArrayListExtra("urls"));

        WebPages.call(web, "photoselectweb2c", "onClick", "{\"maxSelectNum\":2,\"isEditMode\":0}");
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumForResultActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(4, album.requestCode);
        assertEquals(2, album.intent.getIntExtra("max_num", 0));

        int mark = EngineCalls.mark();
        WebPages.call(web, "closeallweb2c", "onClick", "");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeCloseDYGameBoardCallback()");
        assertNull(GameBoard.boardLayout);
    }

    @Test
    public void fileInputGetsThePickedPictureAsAFile() throws Exception {
        MediaImages.install();
        File dir = activity.getExternalFilesDir("DCIM");
        Uri picked = MediaImages.add(dir, "a.png", Color.RED, 8, 8, "Camera", 100);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);

        WebView web = openBoard("/page.html");
        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value, null);
        Views.tapMenu(AppResources.Id.photo_select);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Uri.fromFile(new File(dir, "a.png")), chosen[0][0]);
    }

    @Test
    public void fileInputCameraAsksForThePermissionFirst() throws Exception {
        WebView web = openBoard("/page.html");
        Uri[][] chosen = {{Uri.EMPTY}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value, null);
        Views.tapMenu(AppResources.Id.take_photo);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Permissions.answer(activity, true));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(activity.getExternalFilesDir(null), "cache/" + output.getLastPathSegment());
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("file", chosen[0][0].getScheme());
        assertEquals(3, new File(chosen[0][0].getPath()).length());
    }

    @Test
    public void deniedCameraPermissionStartsNoCamera() throws Exception {
        WebView web = openBoard("/page.html");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> { }, null);
        Views.tapMenu(AppResources.Id.take_photo);
        Permissions.answer(activity, false);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // asked before and refused: the second time offers the app's settings page instead
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> { }, null);
        Views.tapMenu(AppResources.Id.take_photo);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + activity.getPackageName(), details.getDataString());
    }

    @Test
    public void replySendsTextAndTakenPhotoToThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebView web = openBoard("/page.html");
        WebPages.call(web, "replyweb2c", "onClick", "{\"disableImg\":false}");
        GameBoard.boardLayout.findViewById(AppResources.Id.tool).performClick();
        Views.tapItem(Views.find(GameBoard.boardLayout.findViewById(AppResources.Id.function), GridView.class), 0);
        Views.tapMenu(AppResources.Id.base_buttons_menu_item_1);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        MediaImages.write(new File(activity.getExternalFilesDir(null), "cache"), output.getLastPathSegment(), Color.BLUE, 4, 4);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        HorizontalListView strip = Views.find(GameBoard.boardLayout.findViewById(AppResources.Id.function), HorizontalListView.class);
        assertEquals(2, strip.getAdapter().getCount()); // the photo and the add cell
        ((EditText) GameBoard.boardLayout.findViewById(AppResources.Id.edit_msg)).setText("hello");
        GameBoard.boardLayout.findViewById(AppResources.Id.send).performClick();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:replyc2web("));
        JSONObject reply = new JSONObject((String) new JSONTokener(js.substring(22, js.length() - 1)).nextValue());
        assertEquals("hello", reply.getString("content"));
        assertTrue(reply.getJSONArray("images").getString(0).startsWith("data:image/"));
        assertEquals(0, AppManager.getInstance().getImageSelector().getPendingCount());
    }

    @Test
    public void pageAsksForAlbumPhotosAndGetsThemAsData() throws Exception {
        MediaImages.install();
        MediaImages.add(activity.getExternalFilesDir("Pictures"), "p.png", Color.YELLOW, 5, 5, "Pictures", 9);
        WebView web = openBoard("/page.html");
        WebPages.call(web, "photoselectweb2c", "onClick", "{\"maxSelectNum\":2,\"isEditMode\":0}");
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        PhotoAlbumForResultActivity album = Robolectric.buildActivity(PhotoAlbumForResultActivity.class, ask.intent).setup().get();
        Permissions.answer(album, true);
        Views.find(album.getWindow().getDecorView(), ListView.class).getChildAt(1).findViewById(AppResources.Id.cover).performClick();
        ShadowActivity.IntentForResult grid = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(4, grid.requestCode);
        PhotoSelectForResultActivity select = Robolectric.buildActivity(PhotoSelectForResultActivity.class, grid.intent).setup().get();
        Views.find(select.getWindow().getDecorView(), GridView.class).getChildAt(0).findViewById(AppResources.Id.checkbox_select_item).performClick();
        select.findViewById(com.renletra.R.id.btn_send).performClick();
        assertTrue(select.isFinishing());

        shadowOf(album).receiveResult(grid.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(album.isFinishing());
        shadowOf(activity).receiveResult(ask.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("replyc2web('"));
        JSONObject reply = new JSONObject(js.substring(12, js.length() - 2));
        assertTrue(js, reply.getJSONArray("images").getString(0).startsWith("data:image/png;base64,iVBOR"));
    }

    @Test
    public void certificateErrorLetsTheUserChoose() {
        WebView web = openBoard("/page.html");
        String[] answer = new String[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }
        };
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://x/"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("proceed", answer[0]);
    }
}
