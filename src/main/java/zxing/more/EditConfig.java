/*
 * Chainable settings for the image editor: the texts shown while editing, a loading flag, a crop
 * switch, an output format, and an ordered list of ImageProcessor steps that ProcessImageRunnable
 * applies. Each setter returns this so calls chain, as defaultConfig does.
 */
package zxing.more;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import zxing.more.resize.ImageProcessor;

public class EditConfig {
    String title = null;
    String hint = null;
    String processingText = null;
    String failureText = null;
    boolean loading = false;
    boolean cropEnabled = false;
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    List<ImageProcessor> processors = null;

    /**
     * Starts with the stock title, hint, processing and failure texts and with loading hidden.
     * Crop stays off and the format stays JPEG.
     */
    static EditConfig defaultConfig() {
        return new EditConfig().setTitle("请将物品对准框中参考线").setHint("移动、旋转照片与参考线对准").setProcessingText("图片处理中...").setFailureText("图片处理失败").hideLoading();
    }

    public EditConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditConfig setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditConfig setProcessingText(String processingText) {
        this.processingText = processingText;
        return this;
    }

    public EditConfig setFailureText(String failureText) {
        this.failureText = failureText;
        return this;
    }

    public EditConfig showLoading() {
        this.loading = true;
        return this;
    }

    public EditConfig hideLoading() {
        this.loading = false;
        return this;
    }

    /**
     * A null format falls back to JPEG, so this setter never leaves the field null.
     */
    public EditConfig setCompressFormat(Bitmap.CompressFormat format) {
        this.compressFormat = format;
        if (compressFormat == null) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        return this;
    }

    /**
     * Null processors are ignored. The list is created on the first add, keeps insertion order
     * (the order the steps run) and accepts duplicates.
     */
    public EditConfig addProcessor(ImageProcessor processor) {
        if (processor != null) {
            if (processors == null) {
                processors = new ArrayList<ImageProcessor>();
            }
            processors.add(processor);
        }
        return this;
    }
}
