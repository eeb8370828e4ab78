/*
 * Puts an image into the device gallery and reports the result to native code through
 * nativeSaveImageCallback. When isFilePath is set, the file at imagePath is only handed to the
 * media scanner, and success is reported without a check. Otherwise the image is inserted through
 * MediaStore, its stored file path is looked up from the returned URI, and a scan broadcast is
 * sent for that path. On the insert path, failures are logged to the engine and sent back as false
 * with a message.
 */
package org.evtevel.lib;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.evtevel.extend.MediaScanner;

import java.io.File;

final class SaveImageToGalleryTask implements Runnable {
    final boolean isFilePath;
    final String imagePath;

    SaveImageToGalleryTask(boolean isFilePath, String imagePath) {
        this.isFilePath = isFilePath;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        if (isFilePath) {
            if (Build.VERSION.SDK_INT > 19) {
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(imagePath));
                MediaScanner scanner = new MediaScanner(Cocos2dxHelper.activity);
                scanner.scanFiles(new String[]{imagePath}, new String[]{mimeType});
            } else {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse("file://" + imagePath));
                Cocos2dxHelper.activity.sendBroadcast(intent);
            }
            Cocos2dxHelper.nativeSaveImageCallback(true, "success");
        } else {
            // The gallery title is the current time in milliseconds plus ".jpg", so a time of 123
            // gives "123.jpg".
            String title = System.currentTimeMillis() + ".jpg";
            boolean success = false;
            String message = "success";
            try {
                String resultUrl = MediaStore.Images.Media.insertImage(Cocos2dxHelper.activity.getContentResolver(), imagePath, title, null);
                // A null URL means insertImage did not store the image.
                if (resultUrl != null) {
                    Uri uri = Uri.parse(resultUrl);
                    Cursor cursor = Cocos2dxHelper.activity.getContentResolver().query(uri, null, null, null, null);
                    // A null cursor sends its own reply and returns at once, skipping the final
                    // callback below, so native code gets one reply.
                    if (cursor == null) {
                        Cocos2dxHelper.LogToEngine("EngineError-->saveImageToGallery:Query on " + uri + " returns null result.");
                        Cocos2dxHelper.nativeSaveImageCallback(false, "EngineError-->saveImageToGallery:Query on " + uri + " returns null result.");
                        return;
                    }
                    try {
                        // The inserted image's URI must match exactly one row; anything else is
                        // reported as an error.
                        if (cursor.getCount() != 1 || !cursor.moveToFirst()) {
                            Cocos2dxHelper.LogToEngine("EngineError-->saveImageToGallery:c.getCount() != 1) || !c.moveToFirst()");
                            message = "EngineError-->saveImageToGallery:c.getCount() != 1) || !c.moveToFirst()";
                            success = false;
                        } else {
                            // The "_data" column holds the stored file path. getColumnIndexOrThrow
                            // throws if the column is absent, and the outer catch turns that into
                            // a failure.
                            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            // A null path skips the scan broadcast but still counts as success.
                            if (path != null) {
                                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                int targetSdkVersion = Cocos2dxHelper.activity.getApplicationInfo().targetSdkVersion;
                                if (Build.VERSION.SDK_INT >= 24 && targetSdkVersion >= 24) {
                                    File file = new File(path);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri = FileProvider.getUriForFile(Cocos2dxHelper.activity, Cocos2dxHelper.activity.getPackageName() + ".fileprovider", file);
                                    intent.setData(contentUri);
                                } else {
                                    intent.setData(Uri.parse("file://" + path));
                                }
                                Cocos2dxHelper.activity.sendBroadcast(intent);
                            }
                            message = "success";
                            success = true;
                        }
                    } finally {
                        // The cursor is closed on every exit from the block, including exceptions
                        // that pass on to the outer catch.
                        cursor.close();
                    }
                } else {
                    Cocos2dxHelper.LogToEngine("EngineError-->saveImageToGallery:insertImage returns null result.");
                    message = "EngineError-->saveImageToGallery:insertImage returns null result.";
                    success = false;
                }
            } catch (Exception e) {
                success = false;
                // The exception message can be null, and it is then sent as the message.
                message = e.getMessage();
                e.printStackTrace();
                Cocos2dxHelper.LogToEngine("EngineError-->saveImageToGallery:" + e.getMessage());
            }
            Cocos2dxHelper.nativeSaveImageCallback(success, message);
        }
    }
}
