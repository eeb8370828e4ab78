package com.zallarix.lib.showlargeimage.showimage;

import java.io.Serializable;

/**
 * One image of the large-image browser: its urls (original, compressed, thumbnail), the memory
 * cache key of a bitmap already shown for it, its sizes, and the state of its page.
 */
public interface OnImageInfo extends Serializable {

    String getOriginalImageUrl();

    String getCompressImageUrl();

    String getThumUrl();

    String getCacheUrlKey();

    /**
     * 0 when not known.
     */
    int getWidth();

    int getHeight();

    /**
     * Size read from the image file itself; 0 until then.
     */
    int getRealWidth();

    void setRealWidth(int width);

    int getRealHeight();

    void setRealHeight(int height);

    /**
     * True when the image is shown as one bitmap (PhotoView), false for a tiled view of a very
     * large image.
     */
    boolean isUseNormalImageView();

    boolean isShowOriginalView();

    void setIsShowOriginalView(boolean show);

    /**
     * Modification time of a local image file, 0 when not known.
     */
    long getDateModified();

    void setPercentStr(String percent);

    void setPercent(int percent);
}
