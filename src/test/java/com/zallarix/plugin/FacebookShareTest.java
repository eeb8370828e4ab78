package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;

import com.facebook.*;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.*;
import com.facebook.share.widget.*;
import com.zallarix.facebook.FacebookHelper;
import com.zallarix.thtw.gp.*;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

import testing.*;

/** Facebook login, tokens, shares, requests, friends, user info and app events. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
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
        start();
        return plugin(ShareFacebook.class);
    }

    @Test
    public void loginSavesTheUsersTokenWhichAuthorWithUserIdRestores() {
        ShareFacebook facebook = started();
        LoginManager.setLoginAccessToken(token("42", "email"));
        int mark = EngineCalls.mark();
        onGameThread(() -> facebook.login(table("behaviorType", "0")));
        String line = result(mark, "Login", ShareFacebook.class, 0);
        assertTrue(line, line.contains("userId=42") && line.contains("errorMsg=Success"));
        assertEquals("WEB_ONLY [email]", LoginManager.logins.get(0));

        onGameThread(facebook::logout);
        assertNull(AccessToken.getCurrentAccessToken());
        onGameThread(() -> facebook.doMiscFunc(table("type", "authorWithUserId", "userId", "42")));
        assertEquals("{errorMsg=success!}", result(mark, "Misc", ShareFacebook.class, 0));
        assertEquals("42", AccessToken.getCurrentAccessToken().getUserId());
    }

    @Test
    public void loginErrorIsReported() {
        ShareFacebook facebook = started();
        int mark = EngineCalls.mark();
        onGameThread(() -> facebook.login(table()));
        String line = result(mark, "Login", ShareFacebook.class, 1);
        assertTrue(line, line.contains("errorMsg=login failed:") && line.contains("userId="));
    }

    @Test
    public void tokensAreClearedPerUserOrAllAtOnce() {
        ShareFacebook facebook = started();
        FacebookHelper.saveToken(token("7"));
        FacebookHelper.saveToken(token("8"));
        int mark = EngineCalls.mark();
        onGameThread(() -> facebook.doMiscFunc(table("type", "logoutWithUserId", "userId", "7")));
        onGameThread(() -> facebook.doMiscFunc(table("type", "authorWithUserId", "userId", "7")));
        assertEquals("{errorMsg=faild!}", result(mark, "Misc", ShareFacebook.class, 1));
        assertTrue(FacebookHelper.restoreToken("8"));

        onGameThread(() -> facebook.doMiscFunc(table("type", "logoutWithUserId")));
        assertTrue(!FacebookHelper.restoreToken("8"));
        int next = EngineCalls.mark();
        onGameThread(() -> facebook.doMiscFunc(table("type", "")));
        assertEquals("{errorMsg=Not have valid param:type!}", result(next, "Misc", ShareFacebook.class, 1));
    }

    @Test
    public void appInstalledCheckLooksForTheFacebookApp() {
        ShareFacebook facebook = started();
        int mark = EngineCalls.mark();
        onGameThread(() -> facebook.doMiscFunc(table("type", "isFBAppInstalled")));
        assertEquals("{errorMsg=not installed!}", result(mark, "Misc", ShareFacebook.class, 1));
        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(katana);
        onGameThread(() -> facebook.doMiscFunc(table("type", "isFBAppInstalled")));
        assertEquals("{errorMsg=installed!}", result(mark, "Misc", ShareFacebook.class, 0));
    }

    @Test
    public void linkShareWithoutThumbnailShowsTheWebDialog() {
        ShareFacebook facebook = started();
        ShareDialog.setPostId("post1");
        int mark = EngineCalls.mark();
        onGameThread(() -> facebook.share(table("shareType", "weblink", "webLink", "http://g.test", "linkTitle", "T")));
        shareResult(mark, ShareFacebook.class, 0, "share success!");
        ShareLinkContent content = (ShareLinkContent) ShareDialog.shown.get(0);
        assertEquals(Uri.parse("http://g.test"), content.contentUrl);
        assertEquals("T", content.contentTitle);
        assertNull(content.imageUrl);
        assertSame(ShareDialog.Mode.WEB, FacebookHelper.shareMode);
    }

    @Test
    public void sharesWithMissingFieldsOrNoPhotoDialogFail() {
        ShareFacebook facebook = started();
        int mark = EngineCalls.mark();
        onGameThread(() -> facebook.share(table("shareType", "weblink")));
        shareResult(mark, ShareFacebook.class, 1, "share info error");
        onGameThread(() -> facebook.share(table("shareType", "image", "imagePath", "/none.png")));
        shareResult(mark, ShareFacebook.class, 1, "image file not exist, remember to use fullpath!:/none.png");

        String image = Cocos2dxHelper.sResourcePath + "fb.png";
        png(image, 8);
        onGameThread(() -> facebook.share(table("shareType", "image", "imagePath", image, "behaviorType", "1")));
        shareResult(mark, ShareFacebook.class, 1, "不能分享到facebook");
        assertSame(ShareDialog.Mode.NATIVE, FacebookHelper.shareMode);
    }

    @Test
    public void uniqueTokenLogsInThenReadsBusinessIdAndUserInfo() {
        started();
        LoginManager.setLoginAccessToken(token("42", "email"));
        GraphRequest.setResponse("/me?fields=token_for_business", "{\"token_for_business\":\"biz9\",\"id\":\"42\"}");
        GraphRequest.setResponse("/me", "{\"name\":\"Ann\",\"email\":\"ann@g.test\",\"picture\":{\"data\":{\"url\":\"http://p.test/a\"}}}");
        int mark = EngineCalls.mark();
        onGameThread(() -> ShareFacebook.getUserUniqueToken(50f, 60f));
        EngineCalls.await(mark, "ShareFacebook.nativeGetUserUniqueTokenCallback(true, \"biz9\", \"Ann\", \"ann@g.test\", \"http://p.test/a\", \"Success!\")");
        assertEquals(Arrays.asList("GET /me?fields=token_for_business", "GET /me?fields=name,email,picture.width(50).height(60)"), GraphRequest.requests);
    }

    @Test
    public void inviteAsksForFriendsThenShowsTheRequestDialog() {
        started();
        LoginManager.setLoginAccessToken(token("42", "user_friends"));
        GameRequestDialog.setResult("req1", Arrays.asList("u1", "u2"));
        int mark = EngineCalls.mark();
        onGameThread(() -> ShareFacebook.inviteFriends("Come", "Title", new String[0], 2));
        EngineCalls.await(mark, "ShareFacebook.nativeInviteFriendsCallback(true, \"{\"request\":\"req1\",\"to\":[\"u1\",\"u2\"]}\", \"Success!\")");
        assertEquals("WEB_ONLY [user_friends]", LoginManager.logins.get(0));
        GameRequestContent content = GameRequestDialog.shown.get(0);
        assertSame(GameRequestContent.Filters.APP_NON_USERS, content.filters);
    }

    @Test
    public void inviteFailsWhenTheFriendsLoginFails() {
        started();
        int mark = EngineCalls.mark();
        onGameThread(() -> ShareFacebook.inviteFriends("Come", "Title", new String[0], 0));
        EngineCalls.await(mark, "ShareFacebook.nativeInviteFriendsCallback(false, \"{}\", \"Error:申请权限失败\")");
        assertTrue(GameRequestDialog.shown.isEmpty());
    }

    @Test
    public void giftIsASendRequestForTheObject() {
        started();
        AccessToken.setCurrentAccessToken(token("42", "user_friends"));
        GameRequestDialog.setResult("req2", Arrays.asList("u3"));
        int mark = EngineCalls.mark();
        onGameThread(() -> ShareFacebook.sendGifts("Gift", "Take it", "obj7", "d1", new String[]{"u3"}));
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
        onGameThread(() -> ShareFacebook.requestFriends(10, 0, 0f, 0f));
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
        Robolectric.buildActivity(GameActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/g?request_ids=12,34"))).setup();
        EngineCalls.await(mark, "ShareFacebook.nativeAcceptFBRequestCallback([\"12\", \"34\"])");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"ShareFacebook->deleteRequest:Suceess! requestId:12\")");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"ShareFacebook->deleteRequest:Error:code:-1;");
        assertEquals(Arrays.asList("DELETE /12_42", "DELETE /34_42"), GraphRequest.requests);
    }

    @Test
    public void appEventsFollowTheSwitchAndTheLifecycle() {
        ActivityController<GameActivity> game = start();
        onGameThread(() -> ShareFacebook.enableFBAnalysis(true));
        game.pause();
        game.resume();
        onGameThread(() -> ShareFacebook.enableFBAnalysis(false));
        game.pause();
        assertEquals(Arrays.asList("activateApp", "deactivateApp", "activateApp", "deactivateApp"), AppEventsLogger.events);
    }
}
