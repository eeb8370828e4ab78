package com.zallarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.zallarix.facebook.FacebookHelper;
import com.zallarix.thtw.gp.DYNotificationService;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;

import testing.EngineCalls;
import testing.GameHost;

/** Facebook login, tokens, shares, requests, friends, user info and app events. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    private static final String PLUGIN = "\"com/zallarix/plugin/ShareFacebook\"";
    private static final String[] GRAPH_KEYS = {"/me?fields=token_for_business", "/me", "/me/friends", "/12_42"};

    @Before
    public void reset() {
        AccessToken.setCurrentAccessToken(null);
        LoginManager.setLoginAccessToken(null);
        LoginManager.logins.clear();
        ShareDialog.setPostId(null);
        ShareDialog.shown.clear();
        GameRequestDialog.setResult(null, null);
        GameRequestDialog.shown.clear();
        GraphRequest.requests.clear();
        AppEventsLogger.events.clear();
        ShareFacebook.mBehaviorType = 0;
    }

    @After
    public void retireEngine() {
        for (String key : GRAPH_KEYS) {
            GraphRequest.setResponse(key, null);
        }
        ShareFacebook._sbFBAnalysis = false;
        GameHost.release();
    }

    private static AccessToken token(String userId, String... permissions) {
        return new AccessToken("t-" + userId, "app1", userId, Arrays.asList(permissions), new Date(System.currentTimeMillis() + 3600_000L));
    }

    private ShareFacebook started() {
        EngineSide.start();
        return EngineSide.plugin(ShareFacebook.class);
    }

    @Test
    public void loginSavesTheUsersTokenWhichAuthorWithUserIdRestores() {
        ShareFacebook facebook = started();
        LoginManager.setLoginAccessToken(token("42", "email"));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> facebook.login(EngineSide.table("behaviorType", "0")));
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 0, ");
        assertTrue(line, line.contains("userId=42") && line.contains("errorMsg=Success"));
        assertEquals("WEB_ONLY [email]", LoginManager.logins.get(0));

        EngineSide.onGameThread(facebook::logout);
        assertNull(AccessToken.getCurrentAccessToken());
        EngineSide.onGameThread(() -> facebook.doMiscFunc(EngineSide.table("type", "authorWithUserId", "userId", "42")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 0, {errorMsg=success!})");
        assertEquals("42", AccessToken.getCurrentAccessToken().getUserId());
    }

    @Test
    public void loginErrorIsReported() {
        ShareFacebook facebook = started();
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> facebook.login(EngineSide.table()));
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 1, ");
        assertTrue(line, line.contains("userId=,") || line.endsWith("userId=})"));
        assertTrue(line, line.contains("errorMsg=login failed:"));
    }

    @Test
    public void tokensAreClearedPerUserOrAllAtOnce() {
        ShareFacebook facebook = started();
        FacebookHelper.saveToken(token("7"));
        FacebookHelper.saveToken(token("8"));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> facebook.doMiscFunc(EngineSide.table("type", "logoutWithUserId", "userId", "7")));
        EngineSide.onGameThread(() -> facebook.doMiscFunc(EngineSide.table("type", "authorWithUserId", "userId", "7")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 1, {errorMsg=faild!})");
        assertTrue(FacebookHelper.restoreToken("8"));

        EngineSide.onGameThread(() -> facebook.doMiscFunc(EngineSide.table("type", "logoutWithUserId")));
        assertTrue(!FacebookHelper.restoreToken("8"));
        EngineSide.onGameThread(() -> facebook.doMiscFunc(EngineSide.table("type", "")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 1, {errorMsg=Not have valid param:type!})");
    }

    @Test
    public void appInstalledCheckLooksForTheFacebookApp() {
        ShareFacebook facebook = started();
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> facebook.doMiscFunc(EngineSide.table("type", "isFBAppInstalled")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 1, {errorMsg=not installed!})");
        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(katana);
        EngineSide.onGameThread(() -> facebook.doMiscFunc(EngineSide.table("type", "isFBAppInstalled")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 0, {errorMsg=installed!})");
    }

    @Test
    public void linkShareWithoutThumbnailShowsTheWebDialog() {
        ShareFacebook facebook = started();
        ShareDialog.setPostId("post1");
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> facebook.share(EngineSide.table("shareType", "weblink", "webLink", "http://g.test", "linkTitle", "T")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 0, \"share success!\")");
        ShareLinkContent content = (ShareLinkContent) ShareDialog.shown.get(0);
        assertEquals(Uri.parse("http://g.test"), content.contentUrl);
        assertEquals("T", content.contentTitle);
        assertNull(content.imageUrl);
        assertSame(ShareDialog.Mode.WEB, FacebookHelper.shareMode);
    }

    @Test
    public void sharesWithMissingFieldsOrNoPhotoDialogFail() throws Exception {
        ShareFacebook facebook = started();
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> facebook.share(EngineSide.table("shareType", "weblink")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 1, \"share info error\")");
        EngineSide.onGameThread(() -> facebook.share(EngineSide.table("shareType", "image", "imagePath", "/none.png")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 1, \"image file not exist, remember to use fullpath!:/none.png\")");

        String image = Cocos2dxHelper.sResourcePath + "fb.png";
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EngineSide.onGameThread(() -> facebook.share(EngineSide.table("shareType", "image", "imagePath", image, "behaviorType", "1")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 1, \"不能分享到facebook\")");
        assertSame(ShareDialog.Mode.NATIVE, FacebookHelper.shareMode);
    }

    @Test
    public void uniqueTokenLogsInThenReadsBusinessIdAndUserInfo() {
        started();
        LoginManager.setLoginAccessToken(token("42", "email"));
        GraphRequest.setResponse("/me?fields=token_for_business", "{\"token_for_business\":\"biz9\",\"id\":\"42\"}");
        GraphRequest.setResponse("/me", "{\"name\":\"Ann\",\"email\":\"ann@g.test\",\"picture\":{\"data\":{\"url\":\"http://p.test/a\"}}}");
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> ShareFacebook.getUserUniqueToken(50f, 60f));
        EngineCalls.await(mark, "ShareFacebook.nativeGetUserUniqueTokenCallback(true, \"biz9\", \"Ann\", \"ann@g.test\", \"http://p.test/a\", \"Success!\")");
        assertEquals(Arrays.asList("GET /me?fields=token_for_business", "GET /me?fields=name,email,picture.width(50).height(60)"), GraphRequest.requests);
    }

    @Test
    public void uniqueTokenReportsAGraphError() {
        started();
        AccessToken.setCurrentAccessToken(token("42"));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> ShareFacebook.getUserUniqueToken(0f, 0f));
        EngineCalls.await(mark, "ShareFacebook.nativeGetUserUniqueTokenCallback(false, \"\", \"\", \"\", \"\", \"Error:code:-1;msg:Could not connect to graph.facebook.com\")");
    }

    @Test
    public void inviteAsksForFriendsThenShowsTheRequestDialog() {
        started();
        LoginManager.setLoginAccessToken(token("42", "user_friends"));
        GameRequestDialog.setResult("req1", Arrays.asList("u1", "u2"));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> ShareFacebook.inviteFriends("Come", "Title", new String[0], 2));
        EngineCalls.await(mark, "ShareFacebook.nativeInviteFriendsCallback(true, \"{\"request\":\"req1\",\"to\":[\"u1\",\"u2\"]}\", \"Success!\")");
        assertEquals("WEB_ONLY [user_friends]", LoginManager.logins.get(0));
        GameRequestContent content = GameRequestDialog.shown.get(0);
        assertSame(GameRequestContent.Filters.APP_NON_USERS, content.filters);
    }

    @Test
    public void inviteFailsWhenTheFriendsLoginFails() {
        started();
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> ShareFacebook.inviteFriends("Come", "Title", new String[0], 0));
        EngineCalls.await(mark, "ShareFacebook.nativeInviteFriendsCallback(false, \"{}\", \"Error:申请权限失败\")");
        assertTrue(GameRequestDialog.shown.isEmpty());
    }

    @Test
    public void giftIsASendRequestForTheObject() {
        started();
        AccessToken.setCurrentAccessToken(token("42", "user_friends"));
        GameRequestDialog.setResult("req2", Arrays.asList("u3"));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> ShareFacebook.sendGifts("Gift", "Take it", "obj7", "d1", new String[]{"u3"}));
        EngineCalls.await(mark, "ShareFacebook.nativeSendGiftsCallback(true, \"{\"request\":\"req2\",\"to\":[\"u3\"]}\", \"Success!\")");
        GameRequestContent content = GameRequestDialog.shown.get(0);
        assertSame(GameRequestContent.ActionType.SEND, content.actionType);
        assertEquals("obj7", content.objectId);
        assertEquals("d1", content.data);
    }

    @Test
    public void friendListComesFromTheGraph() {
        started();
        AccessToken.setCurrentAccessToken(token("42", "user_friends"));
        GraphRequest.setResponse("/me/friends", "{\"data\":[{\"id\":\"5\",\"name\":\"Bo\"}]}");
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> ShareFacebook.requestFriends(10, 0, 0f, 0f));
        EngineCalls.await(mark, "ShareFacebook.nativeRequestFriendsCallback(0, \"[{\"id\":\"5\",\"name\":\"Bo\"}]\", \"Success!\")");
    }

    @Test
    public void launchLinkRequestsReachTheEngineAndAreDeleted() {
        AccessToken.setCurrentAccessToken(token("42"));
        GraphRequest.setResponse("/12_42", "{\"success\":true}");
        int mark = EngineCalls.mark();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DYNotificationService.class);
        IBinder binder = Robolectric.buildService(DYNotificationService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DYNotificationService.class), binder);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/appcenter/g?request_ids=12,34"))).setup();
        EngineCalls.await(mark, "ShareFacebook.nativeAcceptFBRequestCallback([\"12\", \"34\"])");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"ShareFacebook->deleteRequest:Suceess! requestId:12\")");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"ShareFacebook->deleteRequest:Error:code:-1;");
        assertEquals(Arrays.asList("DELETE /12_42", "DELETE /34_42"), GraphRequest.requests);
        assertTrue(game.get() != null);
    }

    @Test
    public void appEventsFollowTheSwitchAndTheLifecycle() {
        ActivityController<GameActivity> game = EngineSide.start();
        EngineSide.onGameThread(() -> ShareFacebook.enableFBAnalysis(true));
        game.pause();
        game.resume();
        EngineSide.onGameThread(() -> ShareFacebook.enableFBAnalysis(false));
        game.pause();
        assertEquals(Arrays.asList("activateApp", "deactivateApp", "activateApp", "deactivateApp"), AppEventsLogger.events);
    }
}
