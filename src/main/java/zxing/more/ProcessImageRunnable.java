/*
 * Runs on the thread started by ImageEditView.processImage. It passes the cropped bitmap through
 * each configured ImageProcessor in list order and logs the time spent. It then offers the result
 * to the view's listener together with a ProcessResultCallback.
 */
package zxing.more;

import android.graphics.Bitmap;

import java.util.List;

import zxing.support.Logger;
import zxing.more.resize.ImageProcessor;

class ProcessImageRunnable implements Runnable {
    final ImageEditView editView;
    final Bitmap image;

    ProcessImageRunnable(ImageEditView editView, Bitmap image) {
        this.editView = editView;
        this.image = image;
    }

    @Override
    public void run() {
        Bitmap processedBitmap;
        long start = System.currentTimeMillis();
        processedBitmap = image;
        List<ImageProcessor> processors = editView.config.processors;
        if (processors != null) {
            try {
                for (ImageProcessor processor : processors) {
                    // Each step receives the previous step's output. If one throws, the remaining
                    // steps are skipped and the last good bitmap goes on.
                    processedBitmap = processor.resize(processedBitmap);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.error("qrCodeScan", "error occurs while processing image, error: " + e.getMessage());
            }
        }
        Logger.info("qrCodeScan", "ImageEdit, inner process image, time cost " + (System.currentTimeMillis() -
                start) + "ms, processSize: " + (processors == null ? 0 : processors.size()));
        // The listener is null after dismiss, and in that case the result is dropped.
        if (editView.listener != null) {
            editView.listener.onProcess(processedBitmap, editView.new ProcessResultCallback(processedBitmap));
        }
    }
}
