package com.zallarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.EngineCalls;
import testing.GameHost;

/** Google sign-in and sign-out through ShareGoogle and com.zallarix.gpsignin. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private static final String PLUGIN = "\"com/zallarix/plugin/ShareGoogle\"";
    private ShadowActivity shadow;
    private ShareGoogle google;

    @Before
    public void startGame() {
        shadow = shadowOf(EngineSide.start().get());
        GoogleApiAvailability.setConnectionResult(ConnectionResult.SUCCESS);
        GoogleSignIn.setSignedInAccount(null);
        google = EngineSide.plugin(ShareGoogle.class);
    }

    @After
    public void retireEngine() {
        GoogleApiAvailability.setConnectionResult(ConnectionResult.SERVICE_MISSING);
        GoogleSignIn.setSignedInAccount(null);
        GameHost.release();
    }

    private static GoogleSignInAccount account(String serverAuthCode) {
        return new GoogleSignInAccount("g42", "ann@g.test", "Ann Lee", "Ann", "Lee", "idtok", serverAuthCode, Uri.parse("http://p.test/a"));
    }

    private static GoogleSignInOptions lastOptions() {
        return GoogleSignIn.clients.get(GoogleSignIn.clients.size() - 1).options;
    }

    @Test
    public void signedInUserLogsInSilently() {
        EngineSide.onGameThread(() -> google.configDeveloperInfo(EngineSide.table("appId", "cid.apps")));
        assertEquals("cid.apps", lastOptions().idTokenClientId);
        assertNull(lastOptions().serverAuthCodeClientId);
        GoogleSignIn.setSignedInAccount(account(null));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> google.login(EngineSide.table()));
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 0, ");
        for (String part : new String[]{"userId=g42", "giveName=Ann", "fullName=Ann Lee", "familyName=Lee", "email=ann@g.test",
                "imageURL=http://p.test/a", "idToken=idtok"}) {
            assertTrue(line, line.contains(part));
        }
        assertTrue(line, !line.contains("AuthCode"));
    }

    @Test
    public void serverAccessAsksForTheCodeAndTheDriveScope() {
        EngineSide.onGameThread(() -> google.configDeveloperInfo(EngineSide.table("appId", "web.apps", "loginType", "enableServerAccess")));
        assertEquals("web.apps", lastOptions().serverAuthCodeClientId);
        assertEquals("https://www.googleapis.com/auth/drive.appdata", lastOptions().scopes.get(0).toString());
        GoogleSignIn.setSignedInAccount(account("code7"));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> google.login(EngineSide.table()));
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 0, ");
        assertTrue(line, line.contains("AuthCode=code7"));
    }

    @Test
    public void withoutAnAccountTheSignInScreenOpens() {
        EngineSide.onGameThread(() -> google.configDeveloperInfo(EngineSide.table("appId", "cid.apps")));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> google.login(EngineSide.table()));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
        assertTrue(EngineCalls.since(mark).stream().noneMatch(l -> l.startsWith("ShareWrapper.")));
    }

    @Test
    public void loginFailsBeforeConfigOrWithoutPlayServices() {
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> google.login(EngineSide.table()));
        EngineCalls.await(mark, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 1, {errorMsg=Initialize failed})");
        EngineSide.onGameThread(() -> google.configDeveloperInfo(EngineSide.table("appId", "cid.apps")));
        GoogleApiAvailability.setConnectionResult(ConnectionResult.SERVICE_MISSING);
        int next = EngineCalls.mark();
        EngineSide.onGameThread(() -> google.login(EngineSide.table()));
        String line = EngineCalls.await(next, "ShareWrapper.nativeOnLoginResult(" + PLUGIN + ", 1, ");
        assertTrue(line, line.contains("error code=2") && line.contains("errorMsg=Your device does not support Google Play services!"));
    }

    @Test
    public void miscSignsOut() {
        EngineSide.onGameThread(() -> google.configDeveloperInfo(EngineSide.table("appId", "cid.apps")));
        GoogleSignIn.setSignedInAccount(account(null));
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> google.doMiscFunc(EngineSide.table("type", "logout")));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Login out completed");
        assertNull(GoogleSignIn.getLastSignedInAccount(null));

        GoogleApiAvailability.setConnectionResult(ConnectionResult.SERVICE_MISSING);
        EngineSide.onGameThread(() -> google.doMiscFunc(EngineSide.table()));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Login out failed: Your device does not support Google Play services!");
    }
}
