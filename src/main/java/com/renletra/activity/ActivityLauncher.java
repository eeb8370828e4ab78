/*
 * Builds explicit intents for the web page, photo album, photo select and photo preview screens,
 * puts on each the extras its target reads, and starts them all through startWithTransition so
 * every launch gets the same slide-in animation. The extra keys written here ("key_url",
 * "key_head", "key_photo", "max_num", "from", "index", "type", "urls") must match what the target
 * activities read; WithInputToolWebActivity in this package reads key_url, key_head and key_photo.
 * openPhotoAlbumWithCallback is the only method that touches shared state: it stores its callback
 * in AppManager shared data before the album starts.
 */
package com.renletra.activity;

import android.app.Activity;
import android.content.Intent;

import com.renletra.AppResources;
import com.renletra.manager.AppManager;
import com.renletra.misc.SelectCallback;

import java.util.ArrayList;

/**
 * Activity启动
 */
public class ActivityLauncher {

    /**
     * 启动Web
     *
     * @param activity 当前Activity
     * @param url      地址
     * @param hasHead  是否带标题栏
     */
    public static void openWebPage(Activity activity, String url, boolean hasHead) {
        // No key_enter extra is set, so the web screen's enterType stays 0 and its loading bar
        // hides once a page finishes; key_head controls whether its title bar is shown.
        Intent siForNewInstanceWithWithInputToolWebActivity = new Intent();
        siForNewInstanceWithWithInputToolWebActivity.setClass(activity, WithInputToolWebActivity.class);
        siForNewInstanceWithWithInputToolWebActivity.putExtra("key_url", url);
        siForNewInstanceWithWithInputToolWebActivity.putExtra("key_head", hasHead);
        startWithTransition(activity, siForNewInstanceWithWithInputToolWebActivity);
    }

    /**
     * 回到Web页并打开图片面板
     *
     * @param activity 当前Activity
     */
    public static void returnToWebWithPhoto(Activity activity) {
        // CLEAR_TOP with SINGLE_TOP makes Android finish any activities above an existing
        // WithInputToolWebActivity and deliver this intent to that instance's onNewIntent, which
        // opens the photo panel when key_photo is true.
        Intent intentForNewInstanceWithWithInputToolWebActivityWithCamera = new Intent();
        intentForNewInstanceWithWithInputToolWebActivityWithCamera.setClass(activity, WithInputToolWebActivity.class);
        intentForNewInstanceWithWithInputToolWebActivityWithCamera.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentForNewInstanceWithWithInputToolWebActivityWithCamera.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentForNewInstanceWithWithInputToolWebActivityWithCamera.putExtra("key_photo", true);
        startWithTransition(activity, intentForNewInstanceWithWithInputToolWebActivityWithCamera);
    }

    /**
     * 启动相册并设置回调
     *
     * @param activity 当前Activity
     * @param callback 回调
     * @param max      最大张数
     */
    public static void openPhotoAlbumWithCallback(Activity activity, SelectCallback callback, int max) {
        // The callback goes into shared data before the album activity is started; the from flag
        // is then always true.
        AppManager.setSharedData(callback);
        openPhotoAlbum(activity, max, true);
    }

    /**
     * 启动相册
     *
     * @param activity 当前Activity
     * @param max      最大选择数
     * @param from     来源标记
     */
    public static void openPhotoAlbum(Activity activity, int max, boolean from) {
        // PhotoAlbumActivity gets the selection limit as max_num and the source flag as from.
        Intent intentForNewInstancePhotoAlbumActivity = new Intent();
        intentForNewInstancePhotoAlbumActivity.setClass(activity, PhotoAlbumActivity.class);
        intentForNewInstancePhotoAlbumActivity.putExtra("max_num", max);
        intentForNewInstancePhotoAlbumActivity.putExtra("from", from);
        startWithTransition(activity, intentForNewInstancePhotoAlbumActivity);
    }

    /**
     * 启动图片选择
     *
     * @param activity 当前Activity
     * @param max      最大选择数
     * @param from     来源标记
     */
    public static void openPhotoSelect(Activity activity, int max, boolean from) {
        // Sends the same max_num and from extras as openPhotoAlbum, but the target is
        // PhotoSelectActivity.
        Intent intentForNewInstancePhotoAlbumActivity = new Intent();
        intentForNewInstancePhotoAlbumActivity.setClass(activity, PhotoSelectActivity.class);
        intentForNewInstancePhotoAlbumActivity.putExtra("max_num", max);
        intentForNewInstancePhotoAlbumActivity.putExtra("from", from);
        startWithTransition(activity, intentForNewInstancePhotoAlbumActivity);
    }

    /**
     * 启动预览
     *
     * @param activity 当前Activity
     * @param index    索引
     * @param type     类型
     * @param from     来源标记
     */
    public static void openPhotoPreview(Activity activity, int index, int type, boolean from) {
        // Preview of local items: index is the starting position and type is passed through
        // unchanged.
        Intent intentForNewInstancePhotoPreviewActivity = new Intent();
        intentForNewInstancePhotoPreviewActivity.setClass(activity, PhotoPreviewActivity.class);
        intentForNewInstancePhotoPreviewActivity.putExtra("index", index);
        intentForNewInstancePhotoPreviewActivity.putExtra("type", type);
        intentForNewInstancePhotoPreviewActivity.putExtra("from", from);
        startWithTransition(activity, intentForNewInstancePhotoPreviewActivity);
    }

    /**
     * 启动地址列表预览
     *
     * @param activity 当前Activity
     * @param index    索引
     * @param urlList  地址列表
     * @param from     来源标记
     */
    public static void openUrlPreview(Activity activity, int index, ArrayList<String> urlList, boolean from) {
        // URL preview always uses type 3 and adds the list under "urls", with index as the
        // starting position in that list.
        Intent intentForNewInstancePhotoPreviewActivity = new Intent();
        intentForNewInstancePhotoPreviewActivity.setClass(activity, PhotoPreviewActivity.class);
        intentForNewInstancePhotoPreviewActivity.putExtra("index", index);
        intentForNewInstancePhotoPreviewActivity.putExtra("type", 3);
        intentForNewInstancePhotoPreviewActivity.putStringArrayListExtra("urls", urlList);
        intentForNewInstancePhotoPreviewActivity.putExtra("from", from);
        startWithTransition(activity, intentForNewInstancePhotoPreviewActivity);
    }

    /**
     * 统一启动Activity，带切换动画
     *
     * @param activity  启动者
     * @param intent    目标Activity
     */
    private static void startWithTransition(Activity activity, Intent intent) {
        // overridePendingTransition has to follow startActivity directly to apply to this launch:
        // the new screen slides in from the right while the current one stays in place.
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.AnimRes.sdk_base_slide_right_in, AppResources.AnimRes.sdk_base_slide_remain);
    }
}
