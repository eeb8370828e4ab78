package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.common.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.*;

/** Google sign-in and sign-out through ShareGoogle and com.zallarix.gpsignin. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private ShadowActivity shadow;
    private ShareGoogle google;

    @Before
    public void startGame() {
        shadow = shadowOf(start().get());
        GoogleApiAvailability.setConnectionResult(ConnectionResult.SUCCESS);
        GoogleSignIn.setSignedInAccount(null);
        google = plugin(ShareGoogle.class);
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
        onGameThread(() -> google.configDeveloperInfo(table("appId", "cid.apps")));
        assertEquals("cid.apps", lastOptions().idTokenClientId);
        assertNull(lastOptions().serverAuthCodeClientId);
        GoogleSignIn.setSignedInAccount(account(null));
        int mark = EngineCalls.mark();
        onGameThread(() -> google.login(table()));
        String line = result(mark, "Login", ShareGoogle.class, 0);
        for (String part : new String[]{"userId=g42", "giveName=Ann", "fullName=Ann Lee", "familyName=Lee", "email=ann@g.test",
                "imageURL=http://p.test/a", "idToken=idtok"}) {
            assertTrue(line, line.contains(part));
        }
        assertTrue(line, !line.contains("AuthCode"));
    }

    @Test
    public void serverAccessAsksForTheCodeAndTheDriveScope() {
        onGameThread(() -> google.configDeveloperInfo(table("appId", "web.apps", "loginType", "enableServerAccess")));
        assertEquals("web.apps", lastOptions().serverAuthCodeClientId);
        assertEquals("https://www.googleapis.com/auth/drive.appdata", lastOptions().scopes.get(0).toString());
        GoogleSignIn.setSignedInAccount(account("code7"));
        int mark = EngineCalls.mark();
        onGameThread(() -> google.login(table()));
        String line = result(mark, "Login", ShareGoogle.class, 0);
        assertTrue(line, line.contains("AuthCode=code7"));
    }

    @Test
    public void withoutAnAccountTheSignInScreenOpens() {
        onGameThread(() -> google.configDeveloperInfo(table("appId", "cid.apps")));
        int mark = EngineCalls.mark();
        onGameThread(() -> google.login(table()));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
        assertTrue(noResult(mark));

        // the user signs in on the screen, or closes it
        GoogleSignIn.setSignedInAccount(account(null));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertTrue(result(mark, "Login", ShareGoogle.class, 0).contains("userId=g42"));
        GoogleSignIn.setSignedInAccount(null);
        int next = EngineCalls.mark();
        onGameThread(() -> google.login(table()));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("{errorMsg=Login cancel}", result(next, "Login", ShareGoogle.class, 2));
    }

    @Test
    public void loginFailsBeforeConfigOrWithoutPlayServices() {
        int mark = EngineCalls.mark();
        onGameThread(() -> google.login(table()));
        assertEquals("{errorMsg=Initialize failed}", result(mark, "Login", ShareGoogle.class, 1));
        onGameThread(() -> google.configDeveloperInfo(table("appId", "cid.apps")));
        GoogleApiAvailability.setConnectionResult(ConnectionResult.SERVICE_MISSING);
        int next = EngineCalls.mark();
        onGameThread(() -> google.login(table()));
        String line = result(next, "Login", ShareGoogle.class, 1);
        assertTrue(line, line.contains("error code=2") && line.contains("errorMsg=Your device does not support Google Play services!"));
    }

    @Test
    public void miscSignsOut() {
        onGameThread(() -> google.configDeveloperInfo(table("appId", "cid.apps")));
        GoogleSignIn.setSignedInAccount(account(null));
        int mark = EngineCalls.mark();
        onGameThread(() -> google.doMiscFunc(table("type", "logout")));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Login out completed");
        assertNull(GoogleSignIn.getLastSignedInAccount(null));

        GoogleApiAvailability.setConnectionResult(ConnectionResult.SERVICE_MISSING);
        onGameThread(() -> google.doMiscFunc(table()));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Login out failed: Your device does not support Google Play services!");
    }
}
