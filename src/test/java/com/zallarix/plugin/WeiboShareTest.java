package com.zallarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

import testing.EngineCalls;
import testing.GameHost;

/** Weibo share (answered through the game activity's new intent), login, logout and repost. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
    private static final String PLUGIN = "\"com/zallarix/plugin/ShareWeibo\"";
    private ActivityController<GameActivity> game;
    private ShareWeibo weibo;

    @Before
    public void startGame() {
        game = EngineSide.start();
        WbShareHandler.shared.clear();
        StatusesAPI.reposts.clear();
        ShareWeibo.mWeiboShareHandler = null;
        weibo = EngineSide.plugin(ShareWeibo.class);
    }

    @After
    public void retireEngine() {
        SsoHandler.setAuthToken(null);
        StatusesAPI.setResponse(null);
        GameHost.release();
    }

    private void configure() {
        EngineSide.onGameThread(() -> weibo.configDeveloperInfo(EngineSide.table("appKey", "wb42", "redirectUrl", "http://g.test/cb")));
    }

    private SharedPreferences keeper() {
        return game.get().getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
    }

    @Test
    public void textShareGoesToWeiboAndItsAnswerReachesTheEngine() {
        configure();
        assertEquals("wb42", WbSdk.authInfo.appKey);
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> weibo.share(EngineSide.table("shareType", "text", "shareText", "Come play")));
        assertEquals("Come play", WbShareHandler.shared.get(0).textObject.text);

        game.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 0, \"share success\")");
    }

    @Test
    public void linkShareJoinsTitleAndLinkAndAttachesTheThumb() throws Exception {
        configure();
        String thumb = Cocos2dxHelper.sResourcePath + "wb.png";
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EngineSide.onGameThread(() -> weibo.share(EngineSide.table("shareType", "weblink", "linkTitle", "Join ",
                "webLink", "http://g.test", "thumbPath", thumb)));
        WeiboMultiMessage message = WbShareHandler.shared.get(0);
        assertEquals("Join http://g.test", message.textObject.text);
        assertNotNull(message.imageObject.bitmap);
    }

    @Test
    public void shareBeforeConfigFailsAndAFailedAnswerIsReported() {
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> weibo.share(EngineSide.table("shareType", "text", "shareText", "x")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 1, \"Initialize failed\")");
        configure();
        EngineSide.onGameThread(() -> weibo.share(EngineSide.table("shareType", "text", "shareText", "x")));
        game.newIntent(new Intent().putExtra("_weibo_resp_errcode", 2));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 1, \"Share failed!!\")");
    }

    @Test
    public void loginKeepsTheGrantedTokenAndLogoutClearsIt() {
        configure();
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("tok");
        token.setRefreshToken("ref");
        SsoHandler.setAuthToken(token);
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> weibo.login(EngineSide.table()));
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 0, ");
        assertTrue(line, line.contains("accessToken=tok") && line.contains("refreshToken=ref") && line.contains("errorMsg=Success"));
        assertEquals("tok", keeper().getString("access_token", null));

        EngineSide.onGameThread(() -> weibo.logout());
        assertNull(keeper().getString("access_token", null));
    }

    @Test
    public void loginFailsWhenWeiboCannotBeReached() {
        configure();
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> weibo.login(EngineSide.table()));
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 1, ");
        assertTrue(line, line.contains("code=-1") && line.contains("errorMsg=Error:msg:"));
    }

    @Test
    public void repostSendsTheWeiboAndReportsTheServersAnswer() {
        configure();
        StatusesAPI.setResponse("{\"id\":7}");
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> weibo.doMiscFunc(EngineSide.table("type", "repost", "weiboId", "4123", "token", "tok", "text", "nice")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 0, {errorMsg={\"id\":7}})");
        assertEquals("4123 nice 0", StatusesAPI.reposts.get(0));
    }

    @Test
    public void repostNeedsItsParamsAndReportsAnUnreachableServer() {
        configure();
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> weibo.doMiscFunc(EngineSide.table("type", "repost", "weiboId", "4123")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 1, {errorMsg=Not have valid param!})");
        EngineSide.onGameThread(() -> weibo.doMiscFunc(EngineSide.table("type", "repost", "weiboId", "4123", "token", "tok")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 1, {errorMsg=api.weibo.com could not be reached})");
    }
}
