/*
 * Helpers for scan images: choosing and creating an output directory, writing a bitmap to a file,
 * and asking the media scanner to index a saved file.
 */
package zxing.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import zxing.support.Logger;
import zxing.support.PermissionHelper;

public class ImageStorage {

    public static File scanDirectory(Context context) {
        File dir = null;
        // The root of mounted external storage is used only when both read and write storage
        // permissions are granted. Otherwise the app's external files directory is used, or
        // internal app storage when nothing is mounted.
        if ("mounted".equals(Environment.getExternalStorageState())){
            dir = Environment.getExternalStorageDirectory();
            if (!PermissionHelper.isGranted(context,
                    new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                Logger.info("test", "change external to internal");
                dir = null;
            }
            if (dir == null) {
                dir = context.getExternalFilesDir(null);
            }
        }else {
            dir = context.getFilesDir();
        }

        String dirPath = dir.getPath() + "/exampleco/qrCodeScan/";
        File dirFile = new File(dirPath);
        // mkdirs creates any missing parents and leaves an existing directory as it is.
        dirFile.mkdirs();
        return dirFile;
    }

    public static void notifyMediaScanner(Context context, String fileName) {
        // Broadcasting the file URI asks the media scanner to index the saved file.
        Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f=new File(fileName);
        Uri uri=Uri.fromFile(f);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    public static void saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {

        // An empty path, or a null bitmap or format, returns without writing anything.
        if(TextUtils.isEmpty(path) || bitmap == null || format == null) {
            return;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole image is compressed into memory at quality 100 before the file is opened; PNG
        // ignores the quality value. Try-with-resources closes the file stream, and any exception
        // ends the method silently.
        bitmap.compress(format, 100, bos);

        try (FileOutputStream outer = new FileOutputStream(path)) {
            bos.writeTo(outer);
            bos.flush();
            bos.close();
        }catch (Exception e) {

        }
    }
}
