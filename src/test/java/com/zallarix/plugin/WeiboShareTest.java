package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.*;
import static org.junit.Assert.*;

import android.content.*;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import testing.*;

/** Weibo share (answered through the game activity's new intent), login, logout and repost. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
    private ActivityController<GameActivity> game;
    private ShareWeibo weibo;

    @Before
    public void startGame() {
        game = start();
        WbShareHandler.shared.clear();
        StatusesAPI.reposts.clear();
        ShareWeibo.mWeiboShareHandler = null;
        weibo = plugin(ShareWeibo.class);
    }

    @After
    public void retireEngine() {
        SsoHandler.setAuthToken(null);
        StatusesAPI.setResponse(null);
        GameHost.release();
    }

    private void configure() {
        onGameThread(() -> weibo.configDeveloperInfo(table("appKey", "wb42", "redirectUrl", "http://g.test/cb")));
    }

    private SharedPreferences keeper() {
        return game.get().getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
    }

    @Test
    public void textShareGoesToWeiboAndItsAnswerReachesTheEngine() {
        configure();
        assertEquals("wb42", WbSdk.authInfo.appKey);
        int mark = EngineCalls.mark();
        onGameThread(() -> weibo.share(table("shareType", "text", "shareText", "Come play")));
        assertEquals("Come play", WbShareHandler.shared.get(0).textObject.text);

        game.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        shareResult(mark, ShareWeibo.class, 0, "share success");
    }

    @Test
    public void linkShareJoinsTitleAndLinkAndAttachesTheThumb() {
        configure();
        String thumb = Cocos2dxHelper.sResourcePath + "wb.png";
        png(thumb, 8);
        onGameThread(() -> weibo.share(table("shareType", "weblink", "linkTitle", "Join ",
                "webLink", "http://g.test", "thumbPath", thumb)));
        WeiboMultiMessage message = WbShareHandler.shared.get(0);
        assertEquals("Join http://g.test", message.textObject.text);
        assertNotNull(message.imageObject.bitmap);
    }

    @Test
    public void shareBeforeConfigFailsAndAFailedAnswerIsReported() {
        int mark = EngineCalls.mark();
        onGameThread(() -> weibo.share(table("shareType", "text", "shareText", "x")));
        shareResult(mark, ShareWeibo.class, 1, "Initialize failed");
        configure();
        onGameThread(() -> weibo.share(table("shareType", "text", "shareText", "x")));
        game.newIntent(new Intent().putExtra("_weibo_resp_errcode", 2));
        shareResult(mark, ShareWeibo.class, 1, "Share failed!!");
    }

    @Test
    public void loginKeepsTheGrantedTokenAndLogoutClearsIt() {
        configure();
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("tok");
        token.setRefreshToken("ref");
        SsoHandler.setAuthToken(token);
        int mark = EngineCalls.mark();
        onGameThread(() -> weibo.login(table()));
        String line = result(mark, "Login", ShareWeibo.class, 0);
        assertTrue(line, line.contains("accessToken=tok") && line.contains("refreshToken=ref") && line.contains("errorMsg=Success"));
        assertEquals("tok", keeper().getString("access_token", null));

        onGameThread(() -> weibo.logout());
        assertNull(keeper().getString("access_token", null));
    }

    @Test
    public void loginFailsWhenWeiboCannotBeReached() {
        configure();
        int mark = EngineCalls.mark();
        onGameThread(() -> weibo.login(table()));
        String line = result(mark, "Login", ShareWeibo.class, 1);
        assertTrue(line, line.contains("code=-1") && line.contains("errorMsg=Error:msg:"));
    }

    @Test
    public void repostSendsTheWeiboAndReportsTheServersAnswer() {
        configure();
        StatusesAPI.setResponse("{\"id\":7}");
        int mark = EngineCalls.mark();
        onGameThread(() -> weibo.doMiscFunc(table("type", "repost", "weiboId", "4123", "token", "tok", "text", "nice")));
        assertEquals("{errorMsg={\"id\":7}}", result(mark, "Misc", ShareWeibo.class, 0));
        assertEquals("4123 nice 0", StatusesAPI.reposts.get(0));
    }

    @Test
    public void repostNeedsItsParamsAndReportsAnUnreachableServer() {
        configure();
        int mark = EngineCalls.mark();
        onGameThread(() -> weibo.doMiscFunc(table("type", "repost", "weiboId", "4123")));
        assertEquals("{errorMsg=Not have valid param!}", result(mark, "Misc", ShareWeibo.class, 1));
        int next = EngineCalls.mark();
        onGameThread(() -> weibo.doMiscFunc(table("type", "repost", "weiboId", "4123", "token", "tok")));
        assertEquals("{errorMsg=api.weibo.com could not be reached}", result(next, "Misc", ShareWeibo.class, 1));
    }
}
