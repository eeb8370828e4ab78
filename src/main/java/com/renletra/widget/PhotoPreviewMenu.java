/*
 * One-item menu that saves the previewed file to the phone. On tap it checks the file and copies
 * it into the span provider's save folder under a name from BitmapUtils. It then asks the media
 * scanner to index the copy and reports success, failure or a missing file to the web page through
 * dispatchToWeb.
 */
package com.renletra.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renletra.AppResources;
import com.renletra.activity.BaseActivity;
import com.renletra.manager.AppManager;
import com.renletra.misc.BitmapUtils;
import com.renletra.misc.Logger;

import java.io.File;

public class PhotoPreviewMenu extends BaseButtonsMenu {

    /**
     * A single item with index 0, the value onItemSelected switches on.
     */
    private static final int[] itemIndexes = {0,
    };

    public static PhotoPreviewMenu create(BaseActivity activity, View parent, String path) {
        PhotoPreviewMenu menu = new PhotoPreviewMenu(activity, path,
                AppResources.Layout.sdk_base_buttons_menu_for_round_corner);
        menu.showMenu(parent);
        Logger.debug("PhotoPreviewMenu", "onCreate: PhotoAlbumForResultActivity");
        return menu;
    }

    protected PhotoPreviewMenu(BaseActivity activity, String path, int layoutId) {
        super(activity, layoutId);

        browserActivity = activity;
        filePath = path;

        int[] strRes = {AppResources.ResString.web_sdk_save_to_phone
        };

        populateItems(itemIndexes, strRes);
    }

    private BaseActivity browserActivity;
    /**
     * Path of the file to save; a null path is reported as a missing file.
     */
    private String filePath = "";

    @Override
    protected void onItemSelected(int index) {
        switch (index) {
            case 0:
                if (filePath == null) {
                    browserActivity.dispatchToWeb(browserActivity.getResString(AppResources.ResString
                                                                                     .web_sdk_file_not_exist));
                    break;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    // The last path segment is the base name, so "/a/b/c.jpg" gives "c.jpg";
                    // BitmapUtils derives the saved name from it and the file.
                    String fileName = BitmapUtils.getSaveFileName(filePath.substring(filePath.lastIndexOf("/") + 1), file);
                    // Joined without a separator, so getSavePath must end with one.
                    String destPath = AppManager.getInstance(browserActivity).getSpanProvider(browserActivity)
                            .getSavePath() + fileName;
                    // copyFile's boolean result picks the success or failure message.
                    if (BitmapUtils.copyFile(filePath, destPath)) {
                        // The scan broadcast makes the copy appear in the device's media listing.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file1 = new File(destPath);
                        //扫描广播只识别file Uri,Android7.0以上同样使用Uri.fromFile
                        intent.setData(Uri.fromFile(file1));
                        browserActivity.sendBroadcast(intent);
                        browserActivity.dispatchToWeb(browserActivity.getResString(AppResources.ResString
                                                                                        .web_sdk_copy_success));
                    } else {
                        browserActivity.dispatchToWeb(browserActivity.getResString(AppResources.ResString
                                                                                        .web_sdk_copy_failed));
                    }
                } else {
                    browserActivity.dispatchToWeb(browserActivity.getResString(AppResources.ResString
                                                                                    .web_sdk_file_not_exist));
                }
                break;
        }
    }
}
