/*
 * Two-item menu for getting a photo: index 0 takes a picture with the camera and index 1 opens the
 * photo album. The camera path checks the camera permission first, asking through
 * PermissionController with a CameraPermissionCallback that calls takePhoto on grant. takePhoto
 * picks a save folder, reports the new file path through OnPhotoPathListener, then starts the
 * camera app with request code 1. The album path uses request code 3 or ActivityLauncher.
 */
package com.renletra.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.renletra.AppResources;
import com.renletra.activity.ActivityLauncher;
import com.renletra.activity.PhotoAlbumForResultActivity;
import com.renletra.manager.AppManager;
import com.renletra.misc.Logger;
import com.renletra.misc.MyFileProvider;
import com.renletra.misc.PermissionController;

import java.io.File;

public class PhotoChannelMenu extends BaseButtonsMenu {

    // 0: 拍照, 1: 从相册选择
    private static final int[] itemIndexes = {0,
            1,
    };

    public static PhotoChannelMenu create(Activity activity, View parent, OnPhotoPathListener pathListener) {
        PhotoChannelMenu menu = new PhotoChannelMenu(activity,
                AppResources.Layout.sdk_base_buttons_menu_for_round_corner);
        // The menu opens before the path listener is set. That order works because the listener is
        // read only in takePhoto, after a tap.
        menu.showMenu(parent);
        menu.setPathListener(pathListener);
        return menu;
    }

    private OnPhotoPathListener pathListener;

    public void setPathListener(OnPhotoPathListener pathListener) {
        this.pathListener = pathListener;
    }

    protected PhotoChannelMenu(Context context, int layoutId) {
        super(context, layoutId);

        // The context must be an Activity, since permissions and results go through it; any other
        // context throws ClassCastException here.
        activity = (Activity) context;

        // Same order as itemIndexes: row 0 is take photo and row 1 is pick photo.
        int[] strRes = {AppResources.ResString.web_sdk_take_photo,
                AppResources.ResString.web_sdk_pick_photo,
        };

        populateItems(itemIndexes, strRes);
    }

    private Activity activity = null;

    @Override
    protected void onItemSelected(int index) {
        switch (index) {
            case 0:

                AppManager.getInstance().getImageSelector().restoreSelection();

                // Asks for the camera permission only when it is missing; otherwise the capture
                // starts at once.
                if (!PermissionController.hasAllPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
                    new PermissionController()
                            .requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new CameraPermissionCallback(this));
                } else {
                    takePhoto();
                }

                break;

            case 1:
                // With AppManager initialized, the album activity is started directly, allowing up
                // to 9 photos and using request code 3 as both the extra and the result code.
                // Otherwise ActivityLauncher opens the album with the same limit of 9.
                if (AppManager.getInstance().initialized) {
                    Intent intent = new Intent(activity, PhotoAlbumForResultActivity.class);
                    int max_num = 9;
                    intent.putExtra("max_num", max_num);
                    intent.putExtra("from", false);
                    final int code = 3;
                    intent.putExtra("code", code);
                    activity.startActivityForResult(intent,code);
                } else {
                    ActivityLauncher.openPhotoAlbum(activity, 9, false);
                }
                break;
        }
    }

    final void takePhoto() {
        // Needs mounted external storage; otherwise only a toast is shown.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String savePath = null;
            try {
                String storage = Environment.getExternalStorageDirectory().getPath();
                savePath = storage;
                // Without storage read and write permission, the photo goes under the app's own
                // external files folder instead of the storage root.
                if (!PermissionController.hasAllPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    // getExternalFilesDir may return null. The resulting exception lands in the
                    // catch and shows the save-path toast.
                    storage = activity.getExternalFilesDir(null).getPath();
                    savePath = storage;
                    Logger.debug("PhotoChannelmenu", "change external to internal");
                }
                Logger.debug("path is", storage);
                // Example: a root R gives the folder R/cache/.
                savePath += File.separator + "cache" + File.separator;
                final File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name comes from the current time in milliseconds, so each capture gets a new
                // file.
                File file = new File(dir, "p" + System.currentTimeMillis() + ".jpg");
                // The path is reported before the camera starts, so the caller knows where to read
                // the photo when request code 1 returns.
                if (pathListener != null) {
                    pathListener.onPhotoPathReady(file.getAbsolutePath());
                }
                Uri uri = null;
                // The authority, package name plus ".fileprovider", must match the provider
                // declared for the app. From Android 7.0, file Uris passed to another app are
                // refused.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                    String authority = activity.getPackageName() + ".fileprovider";
                    uri = MyFileProvider.getUriForFile(activity, authority, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                Logger.error("PhotoChannelMenu", "catch exception: " + e.getMessage());
                Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_save_path_not_found), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_sdcard_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拍照前回调照片的保存路径
     */
    public interface OnPhotoPathListener {
        void onPhotoPathReady(String path);
    }

}
