package org.evtevel.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import testing.EngineCalls;
import testing.GameHost;

/**
 * What the engine opens outside the game (URLs, settings screens, the permission request) and the
 * device id, each started through Cocos2dxHelper as the engine does.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeScreensTest {
    private GameActivity activity;
    private final String brand = Build.BRAND;

    @Before
    public void launch() {
        activity = GameHost.launch().get();
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        TestSupport.retire();
    }

    @Test
    public void urlOpensInTheSystemBrowser() {
        Cocos2dxHelper.openURL("https://127.0.0.1/news?id=7");
        EngineBridgeDialogTest.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://127.0.0.1/news?id=7", intent.getDataString());
    }

    @Test
    public void urlThatNoAppHandlesIsLogged() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int mark = EngineCalls.mark();
        Cocos2dxHelper.openURL("nohandler://x");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogErrToEngine(\"Exception->OpenUrl:");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsScreenOpens() {
        Cocos2dxHelper.openSetting(6);
        EngineBridgeDialogTest.idle();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionPageAnswersTheEngine() {
        Cocos2dxHelper.openSetting(9);
        EngineBridgeDialogTest.idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2008, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), started.intent.getData());

        int mark = EngineCalls.mark();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnPermissionManageCallback()");
    }

    @Test
    public void meizuPermissionPageGetsTheAppPackage() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Meizu");
        Cocos2dxHelper.openSetting(9);
        EngineBridgeDialogTest.idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.meizu.safe.security.SHOW_APPSEC", started.intent.getAction());
        assertEquals("com.zallarix.thtw.gp", started.intent.getStringExtra("packageName"));
    }

    @Test
    public void permissionRequestAndItsResultsReachTheEngine() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        Cocos2dxHelper.requestPermissions(permissions);
        EngineBridgeDialogTest.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2005, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);

        int mark = EngineCalls.mark();
        activity.onRequestPermissionsResult(2005, permissions, new int[] {0, -1});
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnRequestPermissionsResult([\"android.permission.CAMERA\", \"android.permission.RECORD_AUDIO\"], [0, -1])");

        // an interrupted request gives no results: each permission is reported as -2
        mark = EngineCalls.mark();
        activity.onRequestPermissionsResult(2005, permissions, new int[0]);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnRequestPermissionsResult([\"android.permission.CAMERA\", \"android.permission.RECORD_AUDIO\"], [-2, -2])");
    }

    @Test
    public void uniqueIdentifierReachesTheEngineOnItsThread() {
        GameHost.giveSurface(320, 480);
        activity.getSharedPreferences("akdeviceinfo", 0).edit().clear().commit();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17c0de5a17c0de");

        int mark = EngineCalls.mark();
        Cocos2dxHelper.requestUniqueIdentifier();
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnUniqueIdentifier(true, \"5a17c0de5a17c0de\")");

        // the id is kept: the next request is answered without asking again
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        mark = EngineCalls.mark();
        Cocos2dxHelper.requestUniqueIdentifier();
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnUniqueIdentifier(true, \"5a17c0de5a17c0de\")");
    }
}
