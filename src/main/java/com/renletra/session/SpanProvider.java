package com.renletra.session;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where "save to phone" puts pictures: Pictures/<package>/ on external storage, or the app's own
 * pictures folder when that cannot be made.
 */
public class SpanProvider {

    private final Context context;

    public SpanProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The folder exists on return, and the path ends with a separator.
     */
    public String getSavePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getPackageName());
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
