package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.table;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.appsflyer.j;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import testing.EngineCalls;
import testing.GameHost;

/** The analytics plugins as the engine drives them, down to what each SDK was given. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() {
        PluginHost.start();
    }

    @After
    public void tearDown() {
        GameHost.release();
    }

    @Test
    public void facebookAppEvents() {
        AppEventsLogger.events.clear();
        InterfaceAnalytics fb = PluginHost.plugin("com/zallarix/plugin/AnalyticsFacebook");
        PluginHost.onGameThread(() -> {
            fb.configDeveloperInfo(table("appId", "1234567890"));
            fb.startSession();
            fb.logEvent("achieved_level", table("level", "12"));
            fb.logEvent("purchased", table("num_items", "2.5", "currency", "USD", "content_type", "gems", "content_id", "gem100"));
            fb.logEvent("boss_killed", table("boss", "sDragon", "turns", "i7"));
            fb.stopSession();
        });
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("activateApp", "fb_mobile_level_achieved {fb_level=12}",
                "purchase 2.5 USD {fb_content_id=gem100, fb_content_type=gems}", "boss_killed {boss=Dragon, turns=7}",
                "deactivateApp"), AppEventsLogger.events);
    }

    @Test
    public void firebaseEventsWithTypedValues() {
        InterfaceAnalytics firebase = PluginHost.plugin("com/zallarix/plugin/AnalyticsFirebase");
        int count = FirebaseAnalytics.eventNames.size();
        int mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> {
            firebase.logEvent("level_up", table("level", "i3", "hero", "sKnight", "score", "d2.5", "odd", "x1"));
            firebase.logEvent("broken", table("level", "iabc"));
        });
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("level_up"), FirebaseAnalytics.eventNames.subList(count, FirebaseAnalytics.eventNames.size()));
        Bundle params = FirebaseAnalytics.eventParams.get(count);
        assertEquals("3 Knight 2.5 [hero, level, score]", params.getInt("level") + " " + params.getString("hero") + " "
                + params.getDouble("score") + " " + new java.util.TreeSet<>(params.keySet()));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"AnalyticsFirebase-->logEvent:paramMap info is wrong:");
    }

    @Test
    public void appsFlyerTracking() {
        j.calls.clear();
        InterfaceAnalytics appsFlyer = PluginHost.plugin("com/zallarix/plugin/AnalyticsAppsFlyer");
        PluginHost.onGameThread(() -> {
            appsFlyer.configDeveloperInfo(table("devKey", "AFdevKey123"));
            appsFlyer.logEvent("af_purchase", table("af_revenue", "d1.99", "af_content_id", "sgem100"));
        });
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("init AFdevKey123", "startTracking AFdevKey123", "sendDeepLinkData",
                "trackEvent af_purchase {af_content_id=gem100, af_revenue=1.99}"), j.calls);
    }
}
