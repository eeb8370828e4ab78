/*
 * Stretches a bitmap to exactly targetWidth by targetHeight, scaling x and y independently, so the
 * aspect ratio can change. The input comes back unchanged when either target is zero or negative,
 * when it already has the target size, or when createBitmap returns null; sizes and factors are
 * logged under the qrCodeScan tag.
 */
package zxing.more.resize;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import zxing.support.Logger;

public class ResizeProcessor implements ImageProcessor {

    private int targetWidth = 0;
    private int targetHeight = 0;

    public ResizeProcessor(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap resize(Bitmap bm) {
        if (targetWidth > 0 && targetHeight > 0) {
            Logger.info("qrCodeScan", "resizeProcessor, src:" + " [" + bm.getWidth() + ", " + bm.getHeight() + "]," + " target: [" + targetWidth + ", " + targetHeight + "]");
            if (targetWidth != bm.getWidth() || targetHeight != bm.getHeight()) {
                int width = bm.getWidth();
                int height = bm.getHeight();
                int newWidth = targetWidth;
                int newHeight = targetHeight;
                // 计算缩放比例
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Logger.info("qrCodeScan", "resizeProcessor, widthScale: " + scaleWidth + ", heightScale: " + scaleHeight);
                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
                if (newBm != null) {
                    Logger.info("qrCodeScan", "resizeProcessor, resizedBm, width: " + newBm.getWidth() + ", height: " + newBm.getHeight());
                    // The source bitmap is not recycled here; the caller still holds it.
                    bm = newBm;
                }
            }
        }

        return bm;
    }
}
