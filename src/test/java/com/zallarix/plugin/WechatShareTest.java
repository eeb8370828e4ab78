package com.zallarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zallarix.thtw.gp.GameActivity;
import com.zallarix.thtw.gp.wxapi.WXEntryActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import testing.EngineCalls;
import testing.GameHost;

/** WeChat share, login and profile jump, and WeChat's answers through wxapi.WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {
    private static final String PLUGIN = "\"com/zallarix/plugin/ShareWechat\"";
    private ShareWechat wechat;

    @Before
    public void startGame() {
        EngineSide.start();
        WXAPIFactory.setWXAppSupportAPI(0x21020001);
        WXAPIFactory.sentReqs.clear();
        WXAPIFactory.setResp(null);
        ShareWechat.mWxApi = null;
        wechat = EngineSide.plugin(ShareWechat.class);
        EngineSide.onGameThread(() -> wechat.configDeveloperInfo(EngineSide.table("appId", "wx42", "shareScene", "1")));
    }

    @After
    public void retireEngine() {
        WXAPIFactory.setWXAppSupportAPI(0);
        GameHost.release();
    }

    /** WeChat answers by starting the app's wxapi.WXEntryActivity. */
    private static WXEntryActivity answer(BaseResp resp) {
        WXAPIFactory.setResp(resp);
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", resp.getType())).create().get();
    }

    @Test
    public void textShareGoesToWeChatAndItsAnswerReachesTheEngine() {
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> wechat.share(EngineSide.table("shareType", "text", "shareText", "Come play")));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals(1, req.scene);
        assertTrue(req.transaction.startsWith("text"));
        assertEquals("Come play", ((WXTextObject) req.message.mediaObject).text);
        assertEquals("wx42", WXAPIFactory.registeredAppIds.get(WXAPIFactory.registeredAppIds.size() - 1));

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = answer(resp);
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 0, \"share success\")");
        assertTrue(entry.isFinishing());
    }

    @Test
    public void imageAndLinkSharesCarryTheirFilesAndThumbs() throws Exception {
        String image = Cocos2dxHelper.sResourcePath + "wx.png";
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EngineSide.onGameThread(() -> wechat.share(EngineSide.table("shareType", "image", "imagePath", image, "thumbPath", image)));
        EngineSide.onGameThread(() -> wechat.share(EngineSide.table("shareType", "weblink", "webLink", "http://g.test",
                "linkTitle", "T", "thumbPath", "showlargeimg_resource_cannotdelete/default_img.png")));

        SendMessageToWX.Req img = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals(image, ((WXImageObject) img.message.mediaObject).imagePath);
        assertEquals("", img.message.description);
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
        EngineSide.onGameThread(() -> wechat.share(EngineSide.table("shareType", "text", "shareText", "x")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 1, \"WX version is below 4.2, not support share to timeline!\")");
        WXAPIFactory.setWXAppSupportAPI(0);
        EngineSide.onGameThread(() -> wechat.share(EngineSide.table("shareType", "text", "shareText", "x")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(" + PLUGIN + ", 1, \"Not installed\")");
        assertTrue(WXAPIFactory.sentReqs.isEmpty());
    }

    @Test
    public void loginSendsTheAuthRequestAndWeChatsCodeReachesTheEngine() {
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> wechat.login(EngineSide.table("scope", "snsapi_userinfo", "state", "s1")));
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("s1", req.state);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        resp.state = "s1";
        resp.lang = "zh_CN";
        resp.country = "CN";
        answer(resp);
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 0, ");
        assertTrue(line, line.contains("code=c0de") && line.contains("state=s1") && line.contains("country=CN") && line.contains("errorMsg=Success"));
    }

    @Test
    public void loginCancelAndErrorAnswers() {
        int mark = EngineCalls.mark();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(cancel);
        EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 2, {errorMsg=Cancel})");
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = -4;
        denied.errStr = "auth denied";
        answer(denied);
        EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 1, {errorMsg=login failed:auth denied})");
    }

    @Test
    public void profileJumpSendsTheRequestOrNeedsAUserName() {
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> wechat.doMiscFunc(EngineSide.table("type", "jumpToProfile", "username", "gh_1", "profileType", "device", "extMsg", "hi")));
        JumpToBizProfile.Req req = (JumpToBizProfile.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals("gh_1", req.toUserName);
        assertEquals(1, req.profileType);
        assertEquals("hi", req.extMsg);
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 0, {errorMsg=Success})");

        EngineSide.onGameThread(() -> wechat.doMiscFunc(EngineSide.table("type", "JumpToProfileWebview")));
        EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(" + PLUGIN + ", 1, {errorMsg=Not have valid username!})");
        assertEquals(1, WXAPIFactory.sentReqs.size());
    }

    @Test
    public void entryActivityWithoutTheApiOpensTheGame() {
        ShareWechat.mWxApi = null;
        Intent started = shadowOf(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }
}
