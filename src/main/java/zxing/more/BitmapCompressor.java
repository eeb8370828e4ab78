/*
 * Loads an image file as a Bitmap, turned upright by its EXIF orientation, and lets a caller
 * post-process it. Large images that are not tall strips are subsampled toward a 960-pixel longer
 * side. compressFile checks the path, then processFile calls decodeScaled. decodeScaled reads only
 * the bounds first and picks a sample size, then decodeFile decodes and applyExifRotation rotates.
 * The bitmap then goes through ImageCallback.process and ends in ImageCallback.onResult, all on
 * the calling thread.
 */
package zxing.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zxing.support.Logger;

public class BitmapCompressor {

    /**
     * Two-step hook. process may replace the decoded bitmap; returning null or the same instance
     * keeps it. onResult receives the final bitmap, or null when the path is empty, is not a file,
     * or decoding threw.
     */
    public interface ImageCallback {
        void onResult(Bitmap compressed);

        Bitmap process(Bitmap bitmap);
    }

    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Does nothing without a callback. Otherwise onResult is called once, with null for an empty
     * path or a path that is not a regular file.
     */
    public static void compressFile(final String filepath, final ImageCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(filepath)) {
            callback.onResult(null);
        } else {
            File tmp = new File(filepath);
            if (!tmp.isFile()) {
                callback.onResult(null);
                return;
            }
            processFile(filepath, callback);
        }
    }

    private static void processFile(final String filepath, final ImageCallback callback) {
        Bitmap origin = null;
        Bitmap processed = null;
        try {
            // Any Throwable from decoding, including OutOfMemoryError, ends the request with
            // onResult(null).
            origin = decodeScaled(filepath);
        } catch (Throwable e) {
            callback.onResult(null);
            return;
        }
        if (origin != null) {
            try {
                processed = callback.process(origin);
                // A null or identical return keeps the original. A different bitmap replaces it
                // and the original is recycled, so the original must not be used after process
                // hands back a new one.
                if (processed == null || processed == origin) {
                    processed = origin;
                } else {
                    origin.recycle();
                }
            } catch (Throwable e) {
                // If process throws, the original is delivered as if no processing had happened.
                processed = origin;
            }
        }
        callback.onResult(processed);
    }

    /**
     * Chooses one of three decode paths from the bounds. Tall images, where height divided by
     * width in integer division is at least 2 (1000x2500 gives 2, 1000x1999 gives 1), decode at
     * full size, as do images within 960x960. All others are subsampled, and every path then calls
     * limitSize with 1 MB.
     */
    private static Bitmap decodeScaled(final String filepath) {
        BitmapFactory.Options options = readImageBounds(filepath);
        Bitmap compressedBitmap;
        final int imgWidth = options.outWidth, imgHeight = options.outHeight;

        if (imgHeight / imgWidth >= 2) {
            compressedBitmap = decodeFile(filepath, null);
            limitSize(compressedBitmap, 1048576L);
            Logger.error("bitmapEdit", "CCFileUtil, compressOwnLogic, long image, " + (compressedBitmap != null) + ", " + imgWidth + "/" + imgHeight);
        } else if (imgWidth <= 960 && imgHeight <= 960) {
            compressedBitmap = decodeFile(filepath, null);
            limitSize(compressedBitmap, 1048576L);
            Logger.error("bitmapEdit", "CCFileUtil, compressOwnLogic, small-imgBound image, " + (compressedBitmap != null) + ", " + imgWidth + "/" + imgHeight);
        } else {
            // The bounds-only Options object is reused for the real decode, so inJustDecodeBounds
            // must be switched off here or no pixels would be decoded.
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            if (imgWidth > imgHeight) {
                // Integer division on the longer side: 4000x3000 gives 4000/960 = 4, while
                // 1900x1000 gives 1, a full-size decode.
                options.inSampleSize = imgWidth / 960;
            } else {
                options.inSampleSize = imgHeight / 960;
            }
            compressedBitmap = decodeFile(filepath, options);
            limitSize(compressedBitmap, 1048576L);
            Logger.error("bitmapEdit", "CCFileUtil, compressOwnLogic, normal image, " + (compressedBitmap != null) + ", rate=" + options.inSampleSize + ", " + imgWidth + "/" + imgHeight);
        }
        return compressedBitmap;
    }

    /**
     * Encodes the bitmap to JPEG in a local buffer and keeps re-encoding at lower quality until
     * the encoded size is at most half of maxSize. With 1048576 the threshold is 524288 bytes. The
     * qualities tried are 100, 100 again, then 90 down to 10, and the loop stops once quality
     * reaches 0. A maxSize of 0 skips the loop, and a null bitmap returns at once.
     */
    public static void limitSize(Bitmap bitmap, long maxSize) {
        int quality = 100;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (bitmap == null) {
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (maxSize != 0) {
            if (output.toByteArray().length <= (maxSize / 2)) {
                break;
            }
            // reset clears the previous attempt so the size check sees only the newest encoding.
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
            if (quality == 0) {
                break;
            }
        }
    }

    /**
     * Null options mean a plain full-size decode. An OutOfMemoryError is logged and leaves the
     * bitmap null, which applyExifRotation passes through unchanged.
     */
    public static Bitmap decodeFile(final String filePath, BitmapFactory.Options options) {
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            Logger.error("bitmapEdit", "decodeFile, error, outOfMemory");
        }

        return applyExifRotation(filePath, bitmap);
    }

    /**
     * Returns src itself when there is no rotation, a null argument, or an error. Otherwise it
     * returns a new rotated bitmap and recycles src, so the caller must switch to the returned
     * instance.
     */
    public static Bitmap applyExifRotation(final String filepath, Bitmap src) {
        // rotate by the orientation stored in the EXIF data
        if (filepath != null && src != null) {
            try {
                int rotation = readExifRotation(filepath);
                if (rotation != 0) {
                    Matrix matrix = new Matrix();

                    matrix.postRotate(rotation);
                    Bitmap tmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                            matrix, true);
                    // The source is recycled only after createBitmap succeeded. An exception or
                    // OutOfMemoryError before this line leaves src intact, and it is returned
                    // unrotated.
                    src.recycle();
                    src = tmp;
                    System.gc();
                }
                Logger.error("bitmapEdit", "considerExifRotationInfo rotation=" + rotation);
            } catch (Exception e) {
                Logger.error("bitmapEdit", "considerExifRotationInfo, error, Exception=" + e.getMessage());
            } catch (OutOfMemoryError e) {
                Logger.error("bitmapEdit", "considerExifRotationInfo, error, outOfMemory");
            }
        }

        return src;
    }

    /**
     * Maps the EXIF orientation tag to the 0, 90, 180 or 270 degrees later passed to
     * Matrix.postRotate. Mirrored orientations take the rotation of their paired case, and the
     * mirror itself is not applied. An unreadable file or tag yields 0.
     */
    private static int readExifRotation(String filepath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error("bitmapEdit", "Image cannot read tag EXIF. + Exception=" + e.getMessage());
        }

        return rotation;
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight without allocating
     * pixels, and the returned bitmap is discarded.
     */
    private static BitmapFactory.Options readImageBounds(String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        return options;
    }
}
