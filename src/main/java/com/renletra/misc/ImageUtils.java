/*
 * Prepares image files for upload by reading a file and returning its bytes as a base64 data URI.
 * Files over 3 MiB are shrunk by subsampling and stepped JPEG quality, with EXIF rotation fixed on
 * some paths. toBase64DataUri drives the path and hands large files to compressImageFile.
 * compressImageFile decodes with BitmapFactory, calls fixExifRotation (which uses
 * readExifRotation) and compressToLimit, and the result is then re-encoded as PNG. readAllBytes,
 * bitmapToPngBytes and encodeBase64 are helpers that can also be called on their own.
 */
package com.renletra.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class ImageUtils {

    /**
     * Returns null on any failure: a missing file, a read error, any other exception, or an empty
     * encoding.
     */
    public static String toBase64DataUri(String filePath) {

        File file = new File(filePath);
        byte[] pngBytes;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // available() is taken as the file length, and 3145728 equals 3 * 1024 * 1024, the
            // same limit that compressImageFile and compressToLimit use.
            int fileLenght = in.available();
            if (fileLenght > 3145728) {
                // 大于能接受的最大值 压缩
                Logger.info("upload photo is too large " + fileLenght);
                // The large path decodes again from the path rather than from this stream and
                // yields PNG bytes, so the URI type becomes image/png.
                Bitmap bitmap = compressImageFile(filePath);
                pngBytes = bitmapToPngBytes(bitmap);
            } else {
                // The small path keeps the file's own encoded bytes unchanged, so a JPEG stays
                // JPEG and the URI names its real type.
                pngBytes = new byte[fileLenght];
                in.read(pngBytes);
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            BitmapUtils.close(in);
        }
        String base64Text = encodeBase64(pngBytes);

        // encodeBase64 returns an empty string after running out of memory, and that counts as a
        // failure here.
        if (base64Text == null || "".equals(base64Text)) return null;

        // The URI names the image type that the bytes hold.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decoding only the bounds reads the header for outMimeType without allocating any pixels.
        BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length, bounds);
        return "data:" + bounds.outMimeType + ";base64," + base64Text;

    }

    /**
     * Reads the stream to its end in 4096-byte chunks and returns everything read. An IOException
     * returns null, and the input stream is left open for the caller to close.
     */
    public static byte[] readAllBytes(InputStream inputStream) {

        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];

        byte[] resultBytes = null;

        try {
            // read bytes from the input stream into the byte array
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            // and then we can return your byte array.
            resultBytes = byteBuffer.toByteArray();
            byteBuffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultBytes;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        byte[] pngBytes;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        pngBytes = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
        }
        return pngBytes;
    }

    /**
     * Encodes without line breaks (NO_WRAP) so the text can sit inside a data URI. An
     * OutOfMemoryError gives an empty string instead of being thrown.
     */
    public static String encodeBase64(byte[] pngBytes) {

        String base64Text = "";

        try {
            base64Text = Base64.encodeToString(pngBytes, Base64.NO_WRAP);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return base64Text;
    }

    /**
     * 对图片进行压缩设置要求
     */
    private static Bitmap compressImageFile(String path) {

        // Chooses one of three strategies by the image's pixel size, which is read without
        // decoding pixels. Only the subsampled branch and the under-3 MiB branch apply EXIF
        // rotation.
        Bitmap bmp = null;
        // 如果当前图片大于3M，按比例压缩
        File fileTemp = new File(path);
        // Re-checks the 3 MiB limit with File.length(); files below it skip scaling and are only
        // rotated and quality-compressed.
        if (fileTemp.length() >= 3 * 1024 * 1024) {
            // 根据实际调优压缩的尺寸，采样率越大，图片越小
            int sampleSize = 1;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 只进行大小判断
            opts.inJustDecodeBounds = true;
            // 调用此方法得到options得到图片的大小
            BitmapFactory.decodeFile(path, opts);
            opts.inJustDecodeBounds = false;

            int outWidth = opts.outWidth;
            int outHeight = opts.outHeight;
            // Integer division: a 1080x4000 image gives 3, so it is treated as a long image and
            // decoded at full resolution, while 1080x2000 gives 1 and falls through.
            if ((int) (outHeight / outWidth) >= 2) {

                //长微博 只压缩质量 不压缩分辨率
                Logger.debug("长微博 只压缩质量 不压缩分辨率");
                bmp = BitmapFactory.decodeFile(path);
                bmp = compressToLimit(bmp, 3 * 1024 * 1024);

            } else if (outWidth <= 960 && outHeight <= 960) {
                //都小于960 直接压缩质量 否则需要做一定压缩
                Logger.debug("都小于960 直接压缩质量 否则需要做一定压缩");
                bmp = BitmapFactory.decodeFile(path);
                bmp = compressToLimit(bmp, 3 * 1024 * 1024);
            } else {
                int scale;
                // scale is the truncated ratio of the longer side to 960. For 4000x3000, 4000 /
                // 960 = 4.17 gives 4. Equal sides use the height.
                if (outWidth > outHeight && outWidth > 960) {
                    // 横屏的图体积拉宽的图片比较大 需要压缩
                    scale = (int) (outWidth / 960.0F);
                } else if (outWidth <= outHeight && outHeight > 960) {
                    // 竖屏的图体积拉长的图片比较大 需要压缩
                    scale = (int) (outHeight / 960.0F);
                } else {
                    scale = 1;
                }

                if (scale > 0) {
                    sampleSize = scale;
                }
                Logger.debug("对图片经行压缩  压缩比为:" + sampleSize);
                // inSampleSize makes the decoder keep every Nth pixel on each side, and the
                // decoder rounds the value down to a power of two. For example, 4 stays 4, so a
                // 4000x3000 image decodes to about 1000x750, while 3 becomes 2.
                opts.inSampleSize = sampleSize;
                bmp = BitmapFactory.decodeFile(path, opts);

                //更正旋转方向
                bmp = fixExifRotation(path, bmp);
                // todo 要不要做二次压缩 不做的话 能否直接上传
                bmp = compressToLimit(bmp, 3 * 1024 * 1024);
            }
        } else {
            Logger.debug("小于1M的图直接复制用原图");
            //不做处理时候的时候也要处理旋转方向
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 只进行大小判断
            opts.inJustDecodeBounds = true;
            // 调用此方法得到options得到图片的大小
            BitmapFactory.decodeFile(path, opts);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            // Decodes at full size, applies EXIF rotation, then quality-compresses. A null decode
            // leaves bmp null, which toBase64DataUri turns into a null result.
            Bitmap rotated = fixExifRotation(path, BitmapFactory.decodeFile(path, opts));
            if (rotated != null) {
                bmp = compressToLimit(rotated, 3 * 1024 * 1024);
                System.gc();
                // compressToLimit decodes a new Bitmap from its JPEG bytes, after which the
                // rotated source is recycled to release its pixels.
                rotated.recycle();
                System.gc();
            }
        }
        return bmp;
    }


    /**
     * 更正exif的图片
     */
    public static Bitmap fixExifRotation(String filePath, Bitmap bitmap) {
        // Returns the input untouched when either argument is null or when the EXIF rotation is 0.
        if (filePath == null || bitmap == null) return bitmap;

        try {
            int rotation = readExifRotation(filePath);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // createBitmap with the rotation matrix produces a new bitmap; for example, a
                // 4000x3000 image rotated by 90 becomes 3000x4000, and filter=true smooths the
                // resampling.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The original is recycled only after the copy exists, so if createBitmap runs out
                // of memory, the catch returns the original, which has not been recycled.
                bitmap.recycle();
                bitmap = rotatedBitmap;
                System.gc();
            }
            Logger.debug("considerExifRotationInfo, filePath=" + filePath + ", rotation=" + rotation);
        } catch (Exception ex) {
            Logger.error("considerExifRotationInfo, error, Exception=" + ex.getMessage());
        } catch (OutOfMemoryError ex) {
            Logger.error("considerExifRotationInfo, error, outOfMemory");
        }
        return bitmap;
    }

    private static int readExifRotation(String filePath) {
        // Maps the EXIF orientation tag to degrees. Mirrored tags map to their rotation only, e.g.
        // TRANSVERSE to 90 and FLIP_VERTICAL to 180, and missing, normal or unreadable tags give
        // 0.
        int rotateRet = 0;
        try {
            ExifInterface exifReader = new ExifInterface(filePath);
            int ret = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (ret == ExifInterface.ORIENTATION_ROTATE_90 || ret == ExifInterface.ORIENTATION_TRANSVERSE) {
                rotateRet = 90;
            } else if (ret == ExifInterface.ORIENTATION_ROTATE_180 || ret == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
                rotateRet = 180;
            } else if (ret == ExifInterface.ORIENTATION_ROTATE_270 || ret == ExifInterface.ORIENTATION_TRANSPOSE) {
                rotateRet = 270;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("Image cannot read tag EXIF. + Exception=" + ex.getMessage());
        }
        return rotateRet;
    }

    /**
     * 压缩至限定
     *
     * @param image     待压缩图片
     * @param toMaxSize 最大限制 0为不限制
     */
    public static Bitmap compressToLimit(Bitmap image, long toMaxSize) {

        // A toMaxSize of 0 skips the loop, giving a single JPEG at quality 100; otherwise the
        // target is half the limit, which is 1.5 MiB for 3 MiB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bit = null;
        if (image != null) {
            int quality = 100;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // 大于限制的一半时递减压缩率
            while (toMaxSize != 0 && baos.toByteArray().length > toMaxSize / 2) {
                // Each pass re-encodes at the current quality and then lowers it by 10, so passes
                // run at 100, 90, ... 10. Once quality reaches 0 the loop ends and keeps the
                // quality-10 bytes, even if they are still above the target.
                baos.reset();
                //压缩
                image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality = quality - 10;
                if (quality == 0)
                    break;
            }

            try {
                byte[] byteBig = baos.toByteArray();
                baos.close();
                // The result is a new Bitmap decoded from the JPEG bytes, so it has no alpha
                // channel, and the input bitmap is not recycled here.
                bit = BitmapFactory.decodeByteArray(byteBig, 0, byteBig.length);
            } catch (IOException e) {
                e.printStackTrace();
                bit = image;
            } catch (NullPointerException ex) {
                bit = image;
            }
        }
        return bit;
    }

}
