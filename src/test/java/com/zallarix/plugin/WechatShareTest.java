package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zallarix.thtw.gp.GameActivity;
import com.zallarix.thtw.gp.wxapi.WXEntryActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import testing.*;

/** WeChat share, login and profile jump, and WeChat's answers through wxapi.WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {
    private ShareWechat wechat;

    @Before
    public void startGame() {
        start();
        WXAPIFactory.setWXAppSupportAPI(0x21020001);
        WXAPIFactory.sentReqs.clear();
        WXAPIFactory.setResp(null);
        ShareWechat.mWxApi = null;
        wechat = plugin(ShareWechat.class);
        onGameThread(() -> wechat.configDeveloperInfo(table("appId", "wx42", "shareScene", "1")));
    }

    @After
    public void retireEngine() {
        WXAPIFactory.setWXAppSupportAPI(0);
        GameHost.release();
    }

    /** WeChat answers by starting the app's wxapi.WXEntryActivity. */
    private static WXEntryActivity answer(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        WXAPIFactory.setResp(resp);
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", resp.getType())).create().get();
    }

    @Test
    public void textShareGoesToWeChatAndItsAnswerReachesTheEngine() {
        int mark = EngineCalls.mark();
        onGameThread(() -> wechat.share(table("shareType", "text", "shareText", "Come play")));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals(1, req.scene);
        assertTrue(req.transaction.startsWith("text"));
        assertEquals("Come play", ((WXTextObject) req.message.mediaObject).text);
        assertEquals("wx42", WXAPIFactory.registeredAppIds.get(WXAPIFactory.registeredAppIds.size() - 1));

        assertTrue(answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK).isFinishing());
        shareResult(mark, ShareWechat.class, 0, "share success");
    }

    @Test
    public void imageAndLinkSharesCarryTheirFilesAndThumbs() {
        String image = Cocos2dxHelper.sResourcePath + "wx.png";
        png(image, 8);
        onGameThread(() -> wechat.share(table("shareType", "image", "imagePath", image, "thumbPath", image)));
        onGameThread(() -> wechat.share(table("shareType", "weblink", "webLink", "http://g.test",
                "linkTitle", "T", "thumbPath", "showlargeimg_resource_cannotdelete/default_img.png")));
        SendMessageToWX.Req img = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals(image, ((WXImageObject) img.message.mediaObject).imagePath);
        assertNotNull(img.message.thumbData);
        SendMessageToWX.Req link = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(1);
        assertEquals("http://g.test", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        assertEquals("T", link.message.title);
        assertEquals("", link.message.description);
        assertNotNull(link.message.thumbData);
    }

    @Test
    public void shareFailsWithoutWeChatOrWithoutTimelineSupport() {
        int mark = EngineCalls.mark();
        WXAPIFactory.setWXAppSupportAPI(0x21020000);
        onGameThread(() -> wechat.share(table("shareType", "text", "shareText", "x")));
        shareResult(mark, ShareWechat.class, 1, "WX version is below 4.2, not support share to timeline!");
        WXAPIFactory.setWXAppSupportAPI(0);
        onGameThread(() -> wechat.share(table("shareType", "text", "shareText", "x")));
        shareResult(mark, ShareWechat.class, 1, "Not installed");
        assertTrue(WXAPIFactory.sentReqs.isEmpty());
    }

    @Test
    public void loginSendsTheAuthRequestAndWeChatsCodeReachesTheEngine() {
        int mark = EngineCalls.mark();
        onGameThread(() -> wechat.login(table("scope", "snsapi_userinfo", "state", "s1")));
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("s1", req.state);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        resp.state = "s1";
        resp.lang = "zh_CN";
        resp.country = "CN";
        answer(resp, BaseResp.ErrCode.ERR_OK);
        String result = result(mark, "Login", ShareWechat.class, 0);
        assertTrue(result, result.contains("code=c0de") && result.contains("state=s1") && result.contains("country=CN"));
    }

    @Test
    public void loginCancelAndErrorAnswers() {
        int mark = EngineCalls.mark();
        answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("{errorMsg=Cancel}", result(mark, "Login", ShareWechat.class, 2));
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errStr = "auth denied";
        answer(denied, -4);
        assertEquals("{errorMsg=login failed:auth denied}", result(mark, "Login", ShareWechat.class, 1));
    }

    @Test
    public void profileJumpSendsTheRequestOrNeedsAUserName() {
        int mark = EngineCalls.mark();
        onGameThread(() -> wechat.doMiscFunc(table("type", "jumpToProfile", "username", "gh_1", "profileType", "device", "extMsg", "hi")));
        JumpToBizProfile.Req req = (JumpToBizProfile.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals("gh_1", req.toUserName);
        assertEquals(1, req.profileType);
        assertEquals("hi", req.extMsg);
        assertEquals("{errorMsg=Success}", result(mark, "Misc", ShareWechat.class, 0));

        onGameThread(() -> wechat.doMiscFunc(table("type", "JumpToProfileWebview")));
        assertEquals("{errorMsg=Not have valid username!}", result(mark, "Misc", ShareWechat.class, 1));
        assertEquals(1, WXAPIFactory.sentReqs.size());
    }

    @Test
    public void entryActivityWithoutTheApiOpensTheGame() {
        ShareWechat.mWxApi = null;
        Intent started = shadowOf(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }
}
