package com.renletra.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renletra.manager.AppManager;
import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.image.ImageLoaderHolder;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap and image file helpers of the previews and the large-image browser.
 */
public class BitmapUtils {

    /**
     * Longest side, and ratio of long to short side, up to which an image is shown as one bitmap.
     */
    private static final int MAX_NORMAL_SIDE = 4096;
    private static final int MAX_NORMAL_RATIO = 3;

    /**
     * Decodes at the largest power-of-two reduction that still covers width x height, then turns
     * the bitmap upright by its EXIF orientation. Returns null for an unreadable file. Running out
     * of memory is left to the caller.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = decodeBounds(path);
        int sampleSize = 1;
        while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(toPath(path), options);
        return ImageUtils.fixExifRotation(toPath(path), bitmap);
    }

    /**
     * Only width, height and type are read; outWidth is -1 when the file is not an image.
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(toPath(path), options);
        return options;
    }

    /**
     * An unknown size counts as normal. Example: 1080x1920 is normal, 1080x4000 or 5000x3000 is
     * not.
     */
    public static boolean isNormalImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            return true;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        return longSide <= MAX_NORMAL_SIDE && longSide <= shortSide * MAX_NORMAL_RATIO;
    }

    public static boolean isLargeImage(String path) {
        BitmapFactory.Options options = decodeBounds(path);
        return !isNormalImage(options.outWidth, options.outHeight);
    }

    /**
     * Judged by the file's first bytes ("GIF8"), not by its name.
     */
    public static boolean isGif(File file) {
        byte[] head = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Takes the images out of every ImageView under the group, recursively. With recycle true the
     * bitmaps are recycled as well, so they must not be shared with a cache.
     */
    public static void recycleViews(ViewGroup group, boolean recycle) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child, recycle);
            } else if (child instanceof ImageView) {
                Drawable drawable = ((ImageView) child).getDrawable();
                ((ImageView) child).setImageDrawable(null);
                if (recycle && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Keeps a name that has an extension; otherwise the extension of the file's image type is
     * added, e.g. "3f9a1c" of a PNG gives "3f9a1c.png".
     */
    public static String getSaveFileName(String name, File file) {
        if (name.lastIndexOf('.') > 0) {
            return name;
        }
        if (isGif(file)) {
            return name + ".gif";
        }
        String mimeType = decodeBounds(file.getAbsolutePath()).outMimeType;
        if ("image/png".equals(mimeType)) {
            return name + ".png";
        }
        if ("image/webp".equals(mimeType)) {
            return name + ".webp";
        }
        return name + ".jpg";
    }

    /**
     * Creates the target's folder if needed. Returns false when anything fails.
     */
    public static boolean copyFile(String source, String target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File targetFile = new File(target);
            File dir = targetFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = new FileInputStream(source);
            out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Logger.error("BitmapUtils", "copyFile failed: " + e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Example: a 40x40 bitmap at 1.5 gives 60x60.
     */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns null when the asset is missing or not an image.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Copies the image into the save folder and has the media scanner list it. The source is the
     * local file, or the loader's disk copy of the original and then of the compressed url, or
     * else the bitmap in the memory cache written as JPEG. Returns the saved path, or null.
     */
    public static String saveImage(Context context, OnImageInfo info) {
        if (info == null) {
            return null;
        }
        String dir = AppManager.getInstance().getSpanProvider(context).getSavePath();
        File source = findImageFile(info.getOriginalImageUrl());
        if (source == null) {
            source = findImageFile(info.getCompressImageUrl());
        }
        String target = null;
        if (source != null) {
            String name = getSaveFileName("img" + System.currentTimeMillis(), source);
            if (copyFile(source.getAbsolutePath(), dir + name)) {
                target = dir + name;
            }
        } else {
            Bitmap bitmap = ImageLoaderHolder.getInstance().getBitmap(info.getCacheUrlKey());
            if (bitmap != null && !bitmap.isRecycled()) {
                target = dir + "img" + System.currentTimeMillis() + ".jpg";
                OutputStream out = null;
                try {
                    new File(dir).mkdirs();
                    out = new FileOutputStream(target);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    target = null;
                } finally {
                    close(out);
                }
            }
        }
        if (target != null) {
            MediaScannerConnection.scanFile(context, new String[]{target}, null, null);
        }
        return target;
    }

    private static File findImageFile(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File file;
        if (FileUtils.isLocalFile(url)) {
            file = new File(toPath(url));
        } else if (ImageLoaderHolder.getInstance().imageLoader != null) {
            file = ImageLoaderHolder.getInstance().imageLoader.getDiskCache().get(url);
        } else {
            file = null;
        }
        return file != null && file.exists() ? file : null;
    }

    /**
     * "file:///sdcard/a.jpg" gives "/sdcard/a.jpg"; a plain path stays as it is.
     */
    private static String toPath(String path) {
        return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
