package com.renletra;

import android.content.*;
import android.database.*;
import android.database.sqlite.*;
import android.graphics.*;
import android.net.*;
import android.provider.*;


import org.robolectric.*;
import java.io.*;

/**
 * The tests' pictures: real image files, listed in a small media store (the images table of the
 * "media" provider, in SQLite) as the system's media scanner would list them.
 */
public final class MediaImages {
    private MediaImages() {
    }

    public static class Provider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = uri.getLastPathSegment();
            if (id != null && id.matches("\\d+")) {
                selection = "_id=" + id;
                args = null;
            }
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** An empty media store for this test. */
    public static void install() {
        Robolectric.setupContentProvider(Provider.class, "media");
    }

    /** A w x h picture of one colour in dir/name (PNG, or JPEG when the name ends in .jpg), listed under the bucket. */
    public static Uri add(File dir, String name, int color, int w, int h, String bucket, long modified) throws IOException {
        File file = write(dir, name, color, w, h);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(bucket.hashCode()));
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.Media.DATE_ADDED, modified);
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    public static File write(File dir, String name, int color, int w, int h) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }

    public static int colorAt(File file) {
        Bitmap b = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
        return b == null ? Color.TRANSPARENT : b.getPixel(0, 0);
    }
}
