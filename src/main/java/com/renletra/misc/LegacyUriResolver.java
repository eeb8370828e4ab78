package com.renletra.misc;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a content:// Uri of the media store into a file:// Uri through its data column, as
 * before Android 4.4. Returns the Uri as given when it has no file.
 */
public class LegacyUriResolver {

    public static Uri toFileUri(Context context, Uri uri) {
        String path = queryDataColumn(context, uri, null, null);
        return path == null ? uri : Uri.fromFile(new File(path));
    }

    static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            Logger.error("UriResolver", "no data column for " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
