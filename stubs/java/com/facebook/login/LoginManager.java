/*
 * Stand-in for the Facebook SDK's LoginManager (facebook-android-sdk 4.x). No Facebook login is
 * reachable here: a login ends in onError, unless a test gave the user that logs in with
 * setLoginAccessToken; then the token becomes current and the callback gets onSuccess. The answer
 * comes later on the main thread, to the callback registered by then. Each login's permissions
 * and behavior are recorded in logins.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    /** One line per login: "<behavior> <permissions>". */
    public static final List<String> logins = new ArrayList<String>();

    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken loginAccessToken = null;

    /** For tests: the token a login gives; null makes logins fail. */
    public static void setLoginAccessToken(AccessToken token) {
        loginAccessToken = token;
    }

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logins.add(loginBehavior + " " + permissions);
        final AccessToken token = loginAccessToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    AccessToken.setCurrentAccessToken(token);
                }
                if (callback == null) {
                    return;
                }
                if (token != null) {
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onError(new FacebookException("Log in attempt failed: Facebook could not be reached"));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
