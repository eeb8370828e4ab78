package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Hashtable;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {
    static final String SHARE = "ShareWrapper.nativeOnShareResult(\"com/zallarix/plugin/ShareAdmob\", 0, ";
    static final String MISC = "ShareWrapper.nativeOnMiscResult(\"com/zallarix/plugin/ShareAdmob\", 0, ";

    GameActivity activity;
    ShareAdmob admob;

    @Before
    public void setUp() {
        ShareAdmob.sRewardedVideoAd = null;
        MobileAds.rewardedVideoLifecycle.clear();
        activity = PluginHost.start();
        admob = PluginHost.plugin("com/zallarix/plugin/ShareAdmob");
        misc("appId", "ca-app-pub-3940256099942544~3347511713");
    }

    @After
    public void tearDown() {
        MobileAds.setBannerAvailable(false);
        MobileAds.setRewardedVideo(null);
        GameHost.release();
    }

    /** configDeveloperInfo for "appId", doMiscFunc for anything else; the engine's calls. */
    private void misc(String... pairs) {
        Hashtable<String, String> params = table(pairs);
        PluginHost.onGameThread(() -> {
            if (params.containsKey("appId")) {
                admob.configDeveloperInfo(params);
            } else {
                admob.doMiscFunc(params);
            }
        });
        ShadowLooper.idleMainLooper();
    }

    private String awaitMisc(int mark, String callBackType) {
        while (true) {
            String line = EngineCalls.await(mark, MISC);
            if (line.matches(".*callBackType=" + callBackType + "[,}].*")) {
                return line;
            }
            mark = EngineCalls.since(0).lastIndexOf(line) + 1;
        }
    }

    @Test
    public void bannerShowsOverTheGameUntilClosed() {
        assertEquals("ca-app-pub-3940256099942544~3347511713", MobileAds.applicationId);
        MobileAds.setBannerAvailable(true);
        int mark = EngineCalls.mark();
        misc("type", "BannerAd", "action", "open", "adUnitId", "ca-app-pub-3940256099942544/6300978111");
        assertEquals(SHARE + "\"onAdLoaded\")", EngineCalls.await(mark, SHARE));
        AdView banner = admob.adView;
        assertSame(activity.getRootFrame(), banner.getParent());
        assertTrue(banner.getMinimumHeight() > 0);

        misc("type", "BannerAd", "action", "close");
        assertNull(banner.getParent());
    }

    @Test
    public void rewardedVideoPaysItsRewardAndFollowsTheGame() {
        MobileAds.setRewardedVideo(new RewardItem() {
            public String getType() {
                return "coins";
            }

            public int getAmount() {
                return 10;
            }
        });
        int mark = EngineCalls.mark();
        misc("type", "RewardedVideoAd", "adUnitId", "ca-app-pub-3940256099942544/5224354917");
        awaitMisc(mark, "onRewardedVideoAdLoaded");

        PluginHost.controller.pause();
        PluginHost.controller.resume();
        misc("type", "showVideo");
        awaitMisc(mark, "onRewardedVideoAdOpened");
        String reward = awaitMisc(mark, "onRewarded");
        assertTrue(reward, reward.contains("rewardType=coins") && reward.contains("amount=10"));
        awaitMisc(mark, "onRewardedVideoAdClosed");

        PluginHost.destroy();
        assertEquals(Arrays.asList("pause", "resume", "destroy"), MobileAds.rewardedVideoLifecycle);
    }

    @Test
    public void adsThatFailToLoad() {
        int mark = EngineCalls.mark();
        misc("type", "BannerAd", "action", "open", "adUnitId", "ca-app-pub-3940256099942544/6300978111");
        assertEquals(SHARE + "\"onAdFailedToLoad\")", EngineCalls.await(mark, SHARE));

        misc("type", "RewardedVideoAd", "adUnitId", "ca-app-pub-3940256099942544/5224354917");
        awaitMisc(mark, "onRewardedVideoAdFailedToLoad");
        misc("type", "showVideo");
        for (String line : EngineCalls.since(mark)) {
            assertTrue(line, !line.contains("onRewardedVideoAdOpened"));
        }
    }
}
