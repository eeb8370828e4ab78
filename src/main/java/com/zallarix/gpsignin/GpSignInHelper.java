/*
 * Wraps Google Sign-In behind static methods that share one client and one pending sign-in
 * callback. init or initAsWeb must run first to build the client. signIn then checks Play services
 * and tries a silent sign-in when an account is remembered; otherwise it opens the interactive
 * sign-in screen, whose result comes back through onActivityResult. Silent results arrive through
 * SilentSignInListener and SilentSignInFailureListener, and every sign-in outcome goes through
 * invokeCallback, which fires the stored callback once and clears it. signOut uses the same client
 * but hands its own callback to its listeners instead of storing it.
 */
package com.zallarix.gpsignin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import java.util.Random;

public class GpSignInHelper {
    /**
     * A value from 0 to 65535, picked once per process. It tags the interactive sign-in request so
     * that onActivityResult can ignore results meant for the host activity's other requests.
     */
    private static final int requestCode = new Random().nextInt(0x10000);
    /**
     * Only one sign-in can be pending. A new signIn call replaces this callback, and
     * invokeCallback clears it after one delivery.
     */
    private static SignInCallback callback;
    /**
     * Null until init or initAsWeb succeeds; while it is null, signIn and signOut report an error
     * instead of using it.
     */
    private static GoogleSignInClient client;

    /**
     * 初始化函数。必须在使用sign in/out等功能之前被调用一次。
     * */
    public static void init(Activity act, String clientId) {
        GpSignLog.debug("init, act: " + act + ", id: " + clientId);
        // A null activity or an empty client ID only logs. Any client from an earlier call stays
        // in place, and no error is reported.
        if (act != null && !TextUtils.isEmpty(clientId)) {
            // Requests the email and an ID token issued for clientId, so that GoogleAccount.email
            // and idToken are filled on success.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(clientId)
                    .build();
            client = GoogleSignIn.getClient(act, gso);
        }
    }

    /**
     * 初始化函数。必须在使用sign in/out等功能之前被调用一次。
     * initAsWeb与init的区别是，initAsWeb还会用Web客户端ID申请serverAuthCode，并可申请额外的权限范围。
     * @param scopes 登录时一并申请的权限范围，可为空。
     *
     * */
    public static void initAsWeb(Activity act, String webClientId, String ... scopes) {
        GpSignLog.debug("initAsWeb, act: " + act + ", id: " + webClientId);
        if (act != null && !TextUtils.isEmpty(webClientId)) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(webClientId)
                    .requestIdToken(webClientId)
                    .requestEmail();
            // 设置权限
            if (scopes != null && scopes.length > 0) {
                // requestScopes takes one scope plus varargs. The first string becomes the
                // required first argument and the rest fill the array: for scopes {a, b, c}, a is
                // the root and leafScopes holds b and c. A single scope gives an empty leafScopes.
                Scope rootScope = new Scope(scopes[0]);
                Scope[] leafScopes = new Scope[scopes.length-1];
                for (int i = 1; i < scopes.length; i++) {
                    leafScopes[i-1] = new Scope(scopes[i]);
                }
                builder.requestScopes(rootScope, leafScopes);
            }
            GoogleSignInOptions gso = builder.build();
            // Replaces any client made by an earlier init or initAsWeb call.
            client = GoogleSignIn.getClient(act, gso);
        }
    }

    /**
     * sign in, auto validation first.
     *
     * <p>
     * If an account has signed in before, it signs in silently. Otherwise it starts the sign-in
     * activity given by google play.
     *
     * </p>
     *@param act the sign-in account's father activity.
     * @param callback a callback object used to receive the sign-in result.
     */
    public static void signIn(Activity act, SignInCallback callback) {
        GpSignLog.debug("signIn, act: " + act + ", sb: " + callback);
        // A null activity or callback returns silently, and any previously stored callback stays
        // registered.
        if (act == null || callback == null) {
            return;
        }

        // set callback
        GpSignInHelper.callback = callback;

        // check device supporting or not.
        if (!isPlayServicesAvailable(act)) {
            // Reported through onError with code 2, and the callback is cleared; no sign-in is
            // attempted.
            invokeCallback(1, 2, null, "Your device does not support Google Play services!");
            return;
        }

        // check if already logined
        if (GoogleSignIn.getLastSignedInAccount(act) != null) {
            // A remembered account only means a silent attempt is worth trying. If that attempt
            // yields no account, onSilentSignInComplete falls back to signInManually.
            signInAuto(act);
        } else {
            signInManually(act);
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts. Any other status, including one the user could resolve
     * by updating Play services, is treated as unsupported.
     */
    private static boolean isPlayServicesAvailable(Activity act) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int res = api.isGooglePlayServicesAvailable(act);
        return res == ConnectionResult.SUCCESS;
    }

    private static void signInAuto(Activity act) {
        GpSignLog.debug("signInAuto");
        if (client != null) {
            // Both listeners are bound to act, so they are removed if the activity stops before
            // the task ends. On failure, the failure listener reports the error; the complete
            // listener then sees the exception and returns without reporting again.
            client.silentSignIn()
                    .addOnFailureListener(
                            act,
                            new SilentSignInFailureListener())
                    .addOnCompleteListener(
                            act,
                            new SilentSignInListener(act));

        }
        else {
            // do callback
            invokeCallback(1, 1, null, "GpSignInHelper has not inited!");
        }
    }

    private static void signInManually(Activity act) {
        GpSignLog.debug("signInManually");
        if (client!= null) {
            Intent signInIntent = client.getSignInIntent();
            // The interactive result is delivered to the activity's onActivityResult under
            // requestCode, which hands it to onActivityResult below.
            act.startActivityForResult(signInIntent, requestCode);
        } else {
            // do callback
            invokeCallback(1, 1, null, "GpSignInHelper has not inited!");
        }
    }

    /**
     * Call this from the host Activity's onActivityResult: it reads the answer of the sign-in
     * screen that signInManually opened. A closed screen reports cancel.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to the host activity and are ignored, so the host
        // can forward every result here.
        if (requestCode != GpSignInHelper.requestCode) {
            return;
        }
        try {
            // getResult throws ApiException for every failed sign-in, so the next line runs only
            // with a signed-in account.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            invokeCallback(0, 0, new GoogleAccount(account), null);
        } catch (ApiException e) {
            // Cancellation goes to onCancel with no message. Any other status code goes to onError
            // with that code and the exception message.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                invokeCallback(2, e.getStatusCode(), null, null);
            } else {
                invokeCallback(1, e.getStatusCode(), null, "Login failed! ErrorMsg:" + e.getMessage());
            }
        }
    }

    /**
     * Reports success with the account. A null account falls back to the interactive sign-in
     * screen; a failed task has already been reported by SilentSignInFailureListener.
     */
    static void onSilentSignInComplete(Activity act, Task<GoogleSignInAccount> task) {
        // Checked first so that a failed task, already reported by the failure listener, does not
        // also start the manual sign-in below.
        if (task.getException() != null) {
            return;
        }
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                GpSignLog.debug("Slient sign in success.Last sign Google ID =" + account.getId());
                // Do callback
                invokeCallback(0, 0, new GoogleAccount(account), null);
            } else {
                // Auto login failed, start manual login process.
                signInManually(act);
            }

        } catch (ApiException e) {
            // Reached only if getResult throws despite the earlier check. It falls back to
            // interactive sign-in instead of reporting an error.
            GpSignLog.error("Slient sign in failed."
                    + "The failed code=" + e.getStatusCode()
                    + ",failed message=" + e.getMessage());
            // Auto login failed, start manual login process.
            signInManually(act);
        }
    }

    /**
     * 登出接口
     */
    public static void signOut(Activity act, SignOutCallback callback) {
        GpSignLog.info("signOut, act: " + act + ", callback: " + callback);
        // signOut never stores its callback; the listeners hold it. Sign-out and a pending sign-in
        // therefore do not share state.
        if (act == null || callback == null) {
            return;
        }

        if (!isPlayServicesAvailable(act)) {
            GpSignLog.warn("unsupported environment");
            callback.onFailure("Your device does not support Google Play services!");
            return;
        }

        if (client == null) {
            GpSignLog.warn("helper is not init");
            callback.onFailure("helper is not initialized");
            return;
        }

        // Success reaches onSuccess only through the complete listener. Failure reaches onFailure
        // only through the failure listener.
        client.signOut()
                .addOnFailureListener(
                        act,
                        new SignOutFailureListener(callback))
                .addOnCompleteListener(
                        act,
                        new SignOutCompleteListener(callback));
    }

    /**
     * Maps status 0 to onSuccess, status 2 to onCancel, and anything else to onError with
     * statusCode and errorMsg. The callback is cleared after one delivery, so any later result
     * reaches nobody. With no callback set, it only logs.
     */
    static void invokeCallback(int status, int statusCode, GoogleAccount acct, String errorMsg) {
        GpSignLog.info("invokeCallback, isSuccess: " + status
                + ", acct: " + acct
                + ", errorMsg: " + errorMsg
                + ", signInCallback: " + callback);
        if (callback != null) {
            if (status == 0) {
                callback.onSuccess(acct);
            } else if (status == 2) {
                callback.onCancel();
            } else {
                callback.onError(statusCode, errorMsg);
            }
            callback = null;
        }
    }

    /**
     * Receives the result of the pending signIn. onError gets either an ApiException status code
     * or a fixed code set by this helper for local failures.
     */
    public interface SignInCallback {

        void onSuccess(GoogleAccount acct);

        void onError(int statusCode, String errorMsg);

        void onCancel();
    }

    /**
     * Passed straight to the sign-out listeners rather than stored, so several sign-outs can be
     * outstanding at once, each with its own callback.
     */
    public interface SignOutCallback {
        void onSuccess();

        void onFailure(String errorMsg);
    }
}
