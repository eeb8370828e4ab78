/*
 * Wraps the Facebook Android SDK behind static calls for login, Graph API requests, sharing, game
 * requests and per-user token caching. One CallbackManager receives every login, share and
 * game-request callback registered here, so the host activity must forward its results through
 * onActivityResult for any of them to finish. Game requests first check the token for
 * user_friends. If it is missing, they log in for it through LoginResultCallback, which resumes
 * the request through a PermissionCallback. User info comes from two chained Graph calls:
 * token_for_business first, then name, email and picture. Tokens are kept in one SharedPreferences
 * file per user, named from an MD5 hash of the user id, and can be restored as the current token.
 */
package com.zallarix.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenCache;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacebookHelper {

    /**
     * Created once when the class loads and shared by every login, share and game-request
     * registration below; those callbacks only fire when results are fed in through
     * onActivityResult.
     */
    private static CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * 分享对话框的显示模式
     */
    public static ShareDialog.Mode shareMode = ShareDialog.Mode.AUTOMATIC;

    /**
     * Must run before the token-cache methods, because they read
     * FacebookSdk.getApplicationContext; the SDK reports completion to the new
     * SdkInitializeCallback.
     */
    public static void initialize(Context context) {
        FacebookSdk.sdkInitialize(context, new SdkInitializeCallback());
    }

    /**
     * Only affects dialogs shown later by sharePhoto and shareLink, since each reads shareMode
     * when it calls show.
     */
    public static void setShareMode(ShareDialog.Mode mode) {
        FacebookHelper.shareMode = mode;
    }

    /**
     * Call from the host activity's onActivityResult with its arguments unchanged; without this,
     * no callback registered on callbackManager is ever invoked.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null token falls back to the SDK's current token. The result is false when both are null,
     * otherwise whether the granted permissions contain user_friends.
     */
    public static boolean hasUserFriendsPermission(AccessToken accessToken) {
        if (accessToken == null) {
            accessToken = AccessToken.getCurrentAccessToken();
        }
        return accessToken != null && accessToken.getPermissions().contains("user_friends");
    }

    /**
     * The permission list is always email followed by the extra permissions in the order given; a
     * null varargs array means email alone. The callback is registered before login starts so the
     * result, delivered through onActivityResult, reaches it.
     */
    public static void logInWithEmailPermission(Activity activity, FacebookCallback<LoginResult> callback, String... permissions) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        List<String> permissionList = new ArrayList<>();
        permissionList.add("email");
        if (permissions != null) {
            for (String p : permissions) {
                permissionList.add(p);
            }
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionList);
    }

    /**
     * Same flow with user_friends first; requestPermissionsIfNeeded calls it with no extra
     * permissions, so only user_friends is requested.
     */
    private static void logInWithFriendsPermission(Activity activity, FacebookCallback<LoginResult> callback, String... permissions) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        List<String> permissionList = new ArrayList<>();
        permissionList.add("user_friends");
        if (permissions != null) {
            for (String p : permissions) {
                permissionList.add(p);
            }
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionList);
    }

    public static void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Chains two asynchronous requests. UserInfoTokenCallback handles the token_for_business reply
     * and then calls fetchUserInfo, whose UserInfoResponseCallback produces the result. Every
     * outcome reaches userInfoListener through a UserInfoForwarder that logs it first.
     */
    public static void getUserInfoWithCallback(AccessToken accessToken, final int pictureWidth, final int pictureHeight, final int timeoutMs, final UserInfoListener userInfoListener) {
        final UserInfoForwarder listener = new UserInfoForwarder(userInfoListener);

        // 先获取 token_for_business，成功后再获取用户信息
        fetchBusinessToken(accessToken, timeoutMs, new UserInfoTokenCallback(listener, accessToken, pictureWidth, pictureHeight, timeoutMs));
    }

    /**
     * GET /me asking only for token_for_business. The call returns at once, and callback runs when
     * the response arrives or the timeoutMs passed to executeAsync runs out.
     */
    public static void fetchBusinessToken(AccessToken accessToken, final int timeoutMs, GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString("fields", "token_for_business");

        GraphRequest request = new GraphRequest(accessToken, "/me"
                , params, HttpMethod.GET, callback);
        request.executeAsync(timeoutMs);
    }

    /**
     * Builds the fields parameter. For example, 100 and 200 give
     * "name,email,picture.width(100).height(200)"; if either size is zero or negative, plain
     * "picture" is requested.
     */
    public static void fetchUserInfo(AccessToken accessToken, final int pictureWidth, final int pictureHeight, final int timeoutMs, GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        String fileld = "name,email,";
        if (pictureWidth > 0 && pictureHeight > 0) {
            fileld += String.format("picture.width(%d).height(%d)", pictureWidth, pictureHeight);
        } else {
            fileld += "picture";
        }
        params.putString("fields", fileld);

        GraphRequest request = new GraphRequest(accessToken, "/me"
                , params, HttpMethod.GET, callback);
        request.executeAsync(timeoutMs);
    }

    //------------------------------------------------------------------------------------------------
    // 分享

    public static void sharePhoto(Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {

        // If the share dialog cannot show photo content, the error goes straight to callback and
        // no dialog is created.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            // The callback is registered before show so the result coming back through
            // onActivityResult reaches it.
            shareDialog.registerCallback(callbackManager, callback);
            if (shareDialog.getShouldFailOnDataError()) {
                callback.onError(new FacebookException("内容出错，不能分享到facebook"));
                return;
            }
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap).build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo).build();

            shareDialog.show(content, shareMode);
        } else {
            callback.onError(new FacebookException("不能分享到facebook"));
        }
    }

    /**
     * url is passed to Uri.parse without a check, so it must be non-null; a null pictureUrl leaves
     * the image URL unset.
     */
    public static void shareLink(Activity activity, String url, String title
            , String description, String pictureUrl, FacebookCallback<Sharer.Result> callback) {

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, callback);
            if (shareDialog.getShouldFailOnDataError()) {
                callback.onError(new FacebookException("内容出错，不能分享到facebook"));
                return;
            }
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentUrl(Uri.parse(url))
                    .setContentDescription(description)
                    .setImageUrl(pictureUrl == null ? null : Uri.parse(pictureUrl)).build();

            shareDialog.show(content, shareMode);
        } else {
            callback.onError(new FacebookException("不能分享到facebook"));
        }
    }

    //-------------------------------------------------------------------------------------------------
    // 游戏请求

    /**
     * 发送游戏请求，没有 user_friends 权限时先申请
     */
    public static void sendGameRequest(Activity activity, String title, String message
            , GameRequestContent.Filters filters, FacebookCallback<GameRequestDialog.Result> callback) {
        // Reads the SDK's current token rather than taking one as an argument. The dialog opens
        // either at once or after a login for user_friends succeeds, through
        // GameRequestPermissionCallback.
        requestPermissionsIfNeeded(activity
                , AccessToken.getCurrentAccessToken()
                , new GameRequestPermissionCallback(callback, activity, title, message, filters));
    }

    /**
     * Package-private so GameRequestPermissionCallback can open the dialog once permission is
     * settled. Null filters leave the content without filters.
     */
    static void showGameRequestDialog(Activity activity, String title, String message
            , GameRequestContent.Filters filters, FacebookCallback<GameRequestDialog.Result> callback) {

        Log.i("send ", "show " + GameRequestDialog.canShow());

        if (GameRequestDialog.canShow()) {
            GameRequestContent.Builder builder = new GameRequestContent.Builder();

            builder.setTitle(title)
                    .setMessage(message);
            if (filters != null) {
                builder.setFilters(filters);
            }
            GameRequestContent content = builder.build();

            GameRequestDialog requestDialog = new GameRequestDialog(activity);
            requestDialog.registerCallback(callbackManager, callback);

            requestDialog.show(content);

        } else {
            callback.onError(new FacebookException("can't send game request"));
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------
    // 选择、邀请好友

    /**
     * 发送带对象的游戏请求（SEND），没有 user_friends 权限时先申请
     */
    public static void sendObjectGameRequest(Activity activity, String objectId, String title, String message
            , String data, List<String> toUserIds, FacebookCallback<GameRequestDialog.Result> callback) {
        // Same permission gate as sendGameRequest; the arguments wait in
        // InviteRequestPermissionCallback until permission is settled.
        requestPermissionsIfNeeded(activity
                , AccessToken.getCurrentAccessToken()
                , new InviteRequestPermissionCallback(callback, activity, objectId, title, message, data, toUserIds));
    }

    /**
     * Builds a SEND request tied to objectId and carrying data. Recipients are set only for a
     * non-empty list, so null or empty leaves them unset.
     */
    static void showSendGameRequestDialog(Activity activity, String objectId, String title, String message
            , String data, List<String> toUserIds, FacebookCallback<GameRequestDialog.Result> callback) {

        Log.i("send ", "show " + GameRequestDialog.canShow());

        if (GameRequestDialog.canShow()) {
            GameRequestContent.Builder builder = new GameRequestContent.Builder();

            builder.setActionType(GameRequestContent.ActionType.SEND)
                    .setObjectId(objectId)
                    .setTitle(title)
                    .setMessage(message)
                    .setData(data);
            if (toUserIds != null && !toUserIds.isEmpty()) {
                builder.setRecipients(toUserIds);
            }

            GameRequestContent content = builder.build();

            GameRequestDialog requestDialog = new GameRequestDialog(activity);
            requestDialog.registerCallback(callbackManager, callback);

            requestDialog.show(content);

        } else {
            callback.onError(new FacebookException("can't send game request"));
        }
    }

    /**
     * Reads request ids from an incoming link only when its host is exactly m.facebook.com. For
     * example, request_ids=123,456 gives {"123","456"}. The result is null when the intent has no
     * data, the host differs, or the parameter is missing or empty; the intent itself must be
     * non-null.
     */
    public static String[] getRequestIds(Intent intent) {
        String[] requestIds = null;
        Uri uri = intent.getData();
        if (uri != null && "m.facebook.com".equals(uri.getHost())) {
            String strRequestIds = uri.getQueryParameter("request_ids");
            if (!TextUtils.isEmpty(strRequestIds)) {
                requestIds = strRequestIds.split(",");
            }
        }
        return requestIds;
    }

    /**
     * 删除 "/{namespace}_{userId}" 对象
     */
    public static void deleteOpenGraphObject(AccessToken accessToken, String namespace, int timeOutMilliSecond
            , GraphRequest.Callback callback) {
        // The token must be non-null because its user id forms the path. For example, namespace
        // "mygame" and user id "42" send DELETE to "/mygame_42".
        String objectName = namespace + "_" + accessToken.getUserId();
        GraphRequest request = new GraphRequest(accessToken, "/" + objectName
                , null, HttpMethod.DELETE, callback);
        request.executeAsync(timeOutMilliSecond);
    }

    /**
     * 申请读取好友信息权限
     */
    private static void requestPermissionsIfNeeded(Activity activity
            , AccessToken accessToken, PermissionCallback permissionCallback) {
        // With the permission, permissionCallback runs at once on the calling thread. Without it,
        // a login for user_friends starts and the callback runs later from LoginResultCallback.
        if (hasUserFriendsPermission(accessToken)) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionGranted();
            }
        } else {
            logInWithFriendsPermission(activity, new LoginResultCallback(permissionCallback));
        }
    }
    //-----------------------------------------------------------------------------------------------

    /**
     * 拉取指定类型的好友信息：id、name、picture
     *
     * @param friendsType        1: friends，2: invitable_friends，其他: taggable_friends
     * @param timeOutMilliSecond 超时
     */
    public static void fetchFriends(AccessToken accessToken, int limit, int friendsType
            , int pictureWidth, int pictureHeight
            , final int timeOutMilliSecond
            , GraphRequest.Callback callback) {

        // Any friendsType other than 1 or 2, including 0 and negative values, selects
        // taggable_friends.
        String edge; // 类型
        switch (friendsType) {
            case 1:
                edge = "friends";
                break;
            case 2:
                edge = "invitable_friends";
                break;
            default:
                edge = "taggable_friends";
                break;
        }

        String filed; // 信息
        // Same size rule as fetchUserInfo: both dimensions must be positive for a sized picture
        // field.
        if (pictureWidth > 0 && pictureHeight > 0) {
            filed = String.format("picture.width(%d).height(%d)", pictureWidth, pictureHeight);
        } else {
            filed = "picture";
        }

        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name," + filed);
        // A limit of zero or less leaves out the limit parameter, so the server's page size
        // applies.
        if (limit > 0) {
            bundle.putInt("limit", limit);
        }

        GraphRequest request = new GraphRequest(accessToken, "/me/" + edge, bundle, HttpMethod.GET, callback);
        request.executeAsync(timeOutMilliSecond);
    }

    //-------------------------------------------------------------------------------------------------
    // AccessToken

    /**
     * 按用户 id 把 AccessToken 保存到 SharedPreferences，之后可用 {@link #restoreToken(String)} 恢复
     */
    public static void saveToken(AccessToken accessToken) {
        // The cache file is keyed by this token's own user id, so restoreToken must be given that
        // same id. accessToken must be non-null.
        tokenCacheFor(accessToken.getUserId()).save(accessToken);
    }

    /**
     * 恢复登陆，并且把恢复的 AccessToken 设置为当前的 AccessToken
     */
    public static boolean restoreToken(String userId) {
        // Looks up the same per-user file that saveToken wrote.
        AccessTokenCache cache = tokenCacheFor(userId);
        AccessToken accessToken = cache.load();
        // Nothing cached, or an expired cached token, returns false and leaves the current token
        // unchanged.
        boolean canRestore = accessToken != null && !accessToken.isExpired();
        if (canRestore) {
            AccessToken.setCurrentAccessToken(accessToken);
        }
        return canRestore;
    }

    /**
     * 清掉指定用户的缓存 token，userId 为空时清掉所有
     */
    public static void clearToken(String userId) {
        // Both null and "" mean every cached token is cleared.
        if (TextUtils.isEmpty(userId)) {
            clearAllTokens();
        } else {
            AccessTokenCache cache = tokenCacheFor(userId);
            cache.clear();
        }
    }

    /**
     * 清掉所有的缓存 token
     */
    public static void clearAllTokens() {
        // Walks the app's shared_prefs directory instead of known ids, because the file names only
        // hold hashed ids. Each matching file is reopened by its preference name and cleared with
        // a caching strategy keyed by its hash suffix.
        Context context = FacebookSdk.getApplicationContext();
        File dataDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        if (dataDir.isDirectory()) {
            for (File toDelete : dataDir.listFiles(new TokenCacheFileFilter())) {
                if (toDelete.isFile()) {
                    String name = toDelete.getName();
                    // getSharedPreferences 的名字不带 .xml 后缀
                    if (name.endsWith(".xml")) {
                        name = name.substring(0, name.length() - ".xml".length());
                    }
                    String md5uid = null;
                    // For example, "com.facebook.AccessTokenManager.SharedPreferences_abc123"
                    // gives md5uid "abc123". A name with no underscore, or with the underscore as
                    // its last character, leaves md5uid null.
                    int index = name.lastIndexOf("_");
                    if (index > 0 && index + 1 < name.length()) {
                        md5uid = name.substring(index + 1, name.length());
                    }

                    SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                    AccessTokenCache cache = new AccessTokenCache(sharedPreferences,
                            new AccessTokenCache.SharedPreferencesTokenCachingStrategyFactory(md5uid));
                    cache.clear();
                }
            }
        }
    }

    /**
     * The preference name is the prefix, "_" and the MD5 of userId, which is the shape
     * clearAllTokens and TokenCacheFileFilter parse back; changing it here breaks clearing all
     * tokens. It needs the SDK initialized because it reads FacebookSdk.getApplicationContext.
     */
    private static AccessTokenCache tokenCacheFor(String userId) {
        String md5uid = Utility.md5hash(userId);
        SharedPreferences sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences(
                "com.facebook.AccessTokenManager.SharedPreferences" + "_" + md5uid
                , Context.MODE_PRIVATE);
        return new AccessTokenCache(sharedPreferences,
                new AccessTokenCache.SharedPreferencesTokenCachingStrategyFactory(md5uid));
    }

    /**
     * 判断是否安装了 Facebook
     */
    public static boolean isFacebookAppInstalled(Context context) {
        // A NameNotFoundException means the package is absent; info stays null and the method
        // returns false.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.facebook.katana",
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    //-------------------------------------------------------------------------------------------------
    // 内部类


    interface PermissionCallback {

        /**
         * 申请权限成功，方便继续操作
         */
        void onPermissionGranted();

        /**
         * 申请权限失败
         */
        void onPermissionFailed(String reason);
    }
}
