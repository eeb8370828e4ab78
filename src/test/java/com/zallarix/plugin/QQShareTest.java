package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import testing.*;

/** QQ and Qzone share, and QQ's answer through the game activity's result. */
@RunWith(RobolectricTestRunner.class)
public class QQShareTest {
    private ShadowActivity shadow;
    private ShareQQ qq;

    @Before
    public void startGame() {
        shadow = shadowOf(start().get());
        Tencent.shared.clear();
        Tencent.setQQInstalled(true);
        qq = plugin(ShareQQ.class);
    }

    @After
    public void retireEngine() {
        Tencent.setQQInstalled(false);
        GameHost.release();
    }

    @Test
    public void linkShareOpensQQAndItsAnswerReachesTheEngine() {
        int mark = EngineCalls.mark();
        onGameThread(() -> qq.configDeveloperInfo(table("appId", "1101", "shareScene", "0")));
        onGameThread(() -> qq.share(table("shareType", "weblink", "linkTitle", "T", "linkMsg", "M",
                "webLink", "http://g.test", "thumbPath", "http://g.test/t.png")));

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(10103, started.requestCode);
        assertEquals("com.tencent.mobileqq", started.intent.getPackage());
        Bundle sent = Tencent.shared.get(0);
        assertEquals(6, sent.getInt("req_type"));
        assertEquals(2, sent.getInt("cflag"));
        assertEquals("T", sent.getString("title"));
        assertEquals("M", sent.getString("summary"));
        assertEquals("http://g.test/t.png", sent.getString("imageUrl"));

        Tencent.setResponse("{\"ret\":0}");
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        shareResult(mark, ShareQQ.class, 0, "share success");
    }

    @Test
    public void qzoneImageShareSendsEveryImageAndReportsCancel() {
        int mark = EngineCalls.mark();
        onGameThread(() -> qq.configDeveloperInfo(table("appId", "1101", "shareScene", "1")));
        onGameThread(() -> qq.share(table("shareType", "image", "shareTitle", "T",
                "imagePath", "/a.png;/b.png;", "webLink", "http://g.test")));

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(10104, started.requestCode);
        Bundle sent = Tencent.shared.get(0);
        assertEquals(1, sent.getInt("req_type"));
        assertEquals(Arrays.asList("/a.png", "/b.png"), sent.getStringArrayList("imageUrl"));
        assertEquals("http://g.test", sent.getString("targetUrl"));

        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shareResult(mark, ShareQQ.class, 2, "Cancel");
    }

    @Test
    public void shareFailsWithoutQQOrWithoutAScene() {
        int mark = EngineCalls.mark();
        onGameThread(() -> qq.configDeveloperInfo(table("appId", "1101", "shareScene", "QQ")));
        onGameThread(() -> qq.share(table("shareType", "text", "shareTitle", "x")));
        shareResult(mark, ShareQQ.class, 1, "Initialize failed");

        Tencent.setQQInstalled(false);
        onGameThread(() -> qq.configDeveloperInfo(table("appId", "1101", "shareScene", "0")));
        onGameThread(() -> qq.share(table("shareType", "text", "shareTitle", "x")));
        shareResult(mark, ShareQQ.class, 1, "share failed:QQ is not installed");
    }

    @Test
    public void anAnswerWithNoPluginLeftRelaunchesTheGame() throws Exception {
        onGameThread(() -> qq.configDeveloperInfo(table("appId", "1101", "shareScene", "0")));
        onGameThread(() -> qq.share(table("shareType", "text", "shareTitle", "x")));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Field instance = ShareQQ.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        int mark = EngineCalls.mark();

        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        Intent relaunch = shadow.getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(noResult(mark));
    }
}
