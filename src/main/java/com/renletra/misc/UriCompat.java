package com.renletra.misc;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a content:// Uri into a file:// Uri from Android 4.4 on, where pickers also hand out
 * document Uris (external storage, downloads, media). Returns the Uri as given when it has no
 * file.
 */
public class UriCompat {

    public static Uri toFileUri(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] parts = docId.split(":");
                if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = LegacyUriResolver.queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42"
                String[] parts = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(parts[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(parts[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(parts[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && parts.length == 2) {
                    path = LegacyUriResolver.queryDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = LegacyUriResolver.queryDataColumn(context, uri, null, null);
        }
        return path == null ? uri : Uri.fromFile(new File(path));
    }
}
