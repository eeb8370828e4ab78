package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zallarix.thtw.gp.GameActivity;
import com.zallarix.thtw.gp.zmapi.ZMEntryActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import testing.*;

/**
 * ZhanMeng share and login through the project's own zm auth SDK, and the ZM app's answer through
 * zmapi.ZMEntryActivity. The SDK's message checksum names its digest by a blank (hidden) name, so
 * every message to or from the ZM app fails there, as the code makes it fail.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhanMengTest {
    private ShadowActivity shadow;
    private ShareZhanMeng zm;

    @Before
    public void startGame() {
        shadow = shadowOf(start().get());
        ShareZhanMeng.mZmApi = null;
        ShareZhanMeng.GAME_ID = -1;
        zm = plugin(ShareZhanMeng.class);
    }

    @After
    public void retireEngine() {
        GameHost.release();
    }

    private static void installZm(int apiVersion) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.norraVik.auth";
        info.versionCode = apiVersion;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void assertFailsInTheChecksum(Throwable thrown) {
        while (!(thrown instanceof NullPointerException) && thrown.getCause() != null) {
            thrown = thrown.getCause();
        }
        assertTrue(String.valueOf(thrown), thrown instanceof NullPointerException && Arrays.stream(thrown.getStackTrace())
                .anyMatch(e -> e.getClassName().equals("com.zallarix.zm.authsdk.e.Md5Util") && e.getMethodName().equals("computeChecksum")));
    }

    @Test
    public void loginBuildsItsRequestAndStopsAtTheHiddenChecksum() {
        installZm(1);
        int mark = EngineCalls.mark();
        assertFailsInTheChecksum(assertThrows(RuntimeException.class,
                () -> onGameThread(() -> zm.login(table("gameid", "77", "server", "s1")))));
        assertEquals(77, ShareZhanMeng.GAME_ID);
        assertNull(shadow.getNextStartedActivity());
        assertTrue(noResult(mark));
    }

    @Test
    public void loginNeedsAGameIdAndAnInstalledRecentZmApp() {
        int mark = EngineCalls.mark();
        onGameThread(() -> zm.login(table("server", "s1")));
        assertEquals("{errorMsg=params Error!}", result(mark, "Login", ShareZhanMeng.class, 1));
        int next = EngineCalls.mark();
        onGameThread(() -> zm.login(table("gameid", "77")));
        String line = result(next, "Login", ShareZhanMeng.class, 1);
        assertTrue(line, line.contains("errorMsg=Not installed") && line.contains("resultStatus=10"));
        installZm(0);
        next = EngineCalls.mark();
        onGameThread(() -> zm.login(table("gameid", "77")));
        line = result(next, "Login", ShareZhanMeng.class, 1);
        assertTrue(line, line.contains("errorMsg=Not SupportAPI!") && line.contains("resultStatus=11"));
    }

    @Test
    public void shareBuildsTheWebpageMessageAndStopsAtTheHiddenChecksum() {
        installZm(1);
        String thumb = Cocos2dxHelper.sResourcePath + "zm.png";
        png(thumb, 16);
        onGameThread(() -> zm.configDeveloperInfo(table("gameid", "77")));
        assertFailsInTheChecksum(assertThrows(RuntimeException.class, () -> onGameThread(() -> zm.share(
                table("shareScene", "1", "linkTitle", "T", "shareText", "", "webLink", "http://g.test", "thumbPath", "zm.png")))));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void shareChecksItsAppAndParams() {
        int mark = EngineCalls.mark();
        onGameThread(() -> zm.share(table("gameid", "77")));
        shareResult(mark, ShareZhanMeng.class, 1, "Not installed");
        installZm(1);
        onGameThread(() -> zm.share(table("gameid", "77", "shareText", "x", "webLink", "http://g.test", "thumbPath", "/t.png")));
        shareResult(mark, ShareZhanMeng.class, 1, "params error!");

        String big = Cocos2dxHelper.sResourcePath + "zmbig.png";
        png(big, 100);
        onGameThread(() -> zm.share(table("linkTitle", "T", "shareText", "x", "webLink", "http://g.test", "thumbPath", big)));
        shareResult(mark, ShareZhanMeng.class, 1, "image is too large");
    }

    @Test
    public void entryActivityWithoutTheApiOpensTheGame() {
        Intent started = shadowOf(Robolectric.buildActivity(ZMEntryActivity.class, new Intent()).create().get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void zmAnswerFailsInTheHiddenChecksumAndReachesNoResult() {
        installZm(1);
        onGameThread(() -> zm.share(table("gameid", "77")));
        int mark = EngineCalls.mark();
        Intent answer = new Intent()
                .putExtra("_zmmessage_content", "zmapi://sendresp?gameid=77")
                .putExtra("_zmmessage_sdkVersion", 1)
                .putExtra("_zmmessage_appPackage", "com.norraVik.auth")
                .putExtra("_zmmessage_checksum", new byte[32])
                .putExtra("_zmapi_command_type", 1)
                .putExtra("_zmapi_baseresp_errcode", 0);
        assertFailsInTheChecksum(assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(ZMEntryActivity.class, answer).create()));
        assertTrue(noResult(mark));
    }
}
