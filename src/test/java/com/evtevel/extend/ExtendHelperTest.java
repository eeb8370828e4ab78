package com.evtevel.extend;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.android.gms.maps.MapView;
import com.sina.weibo.sdk.openapi.MyWeiboOpenApi;
import com.zallarix.plugin.DYGoogleMap;
import com.zallarix.pushservice.sdk.PushProxy;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import testing.GameHost;
import zxing.support.VersionInfo;

/** DYExtendHelper: the activity's lifecycle passed on, SDK versions, the Weibo repost. */
@RunWith(RobolectricTestRunner.class)
public class ExtendHelperTest {
    private ActivityController<GameActivity> controller;

    @Before
    public void startGame() {
        controller = GameHost.launch();
        GameHost.giveSurface(320, 480);
    }

    @After
    public void retire() {
        GameHost.release();
    }

    @Test
    public void lifecycleReachesTheMapView() {
        OnGameThread.run(() -> {
            DYGoogleMap.createGoogleMap();
            DYGoogleMap.addMapView(0, 0, 100, 100, 10f);
        });
        MapView.calls.clear();
        controller.pause();
        controller.saveInstanceState(new Bundle());
        controller.resume();
        assertEquals(Arrays.asList("onPause", "onSaveInstanceState", "onResume"), MapView.calls);
    }

    @Test
    public void sdkVersionsByName() {
        assertEquals(PushProxy.getVersion(), DYExtendHelper.getSpecificSDKVersion("remotePush"));
        assertEquals("2.9", DYExtendHelper.getSpecificSDKVersion("recordMicroVideo"));
        assertEquals(VersionInfo.getVersion(), DYExtendHelper.getSpecificSDKVersion("QRcode"));
        assertEquals("", DYExtendHelper.getSpecificSDKVersion("unknown"));
    }

    @Test
    public void weiboRepostReachesTheWeiboApi() {
        DYExtendHelper.mMyWeiboOpenApi = null;
        MyWeiboOpenApi.reposts.clear();
        OnGameThread.run(() -> DYExtendHelper.repostSinaWeibo("2.00token", "well said", "4123456789", "look at this"));
        assertEquals(Collections.singletonList("4123456789 look at this well said 0"), MyWeiboOpenApi.reposts);
    }
}
