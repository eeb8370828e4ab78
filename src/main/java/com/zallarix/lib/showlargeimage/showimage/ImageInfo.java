package com.zallarix.lib.showlargeimage.showimage;

import com.renletra.misc.BitmapUtils;

/**
 * An image from a web page: url is the image, smallUrl its thumbnail, cacheUrl the memory cache key
 * of the thumbnail already shown, objId its place in the page's list. There is no separate
 * compressed image, so the compressed url is the image's url.
 */
public class ImageInfo implements OnImageInfo {

    public String smallUrl;
    public String url;
    public String cacheUrl;
    public int objId;

    private int width = 0;
    private int height = 0;
    private int realWidth = 0;
    private int realHeight = 0;
    private boolean showOriginalView = false;
    private String percentStr = "";
    private int percent = 0;

    public ImageInfo() {
    }

    @Override
    public String getOriginalImageUrl() {
        return url;
    }

    @Override
    public String getCompressImageUrl() {
        return url;
    }

    @Override
    public String getThumUrl() {
        return smallUrl;
    }

    @Override
    public String getCacheUrlKey() {
        return cacheUrl;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getRealWidth() {
        return realWidth;
    }

    @Override
    public void setRealWidth(int width) {
        realWidth = width;
    }

    @Override
    public int getRealHeight() {
        return realHeight;
    }

    @Override
    public void setRealHeight(int height) {
        realHeight = height;
    }

    @Override
    public boolean isUseNormalImageView() {
        return BitmapUtils.isNormalImage(getWidth(), getHeight());
    }

    @Override
    public boolean isShowOriginalView() {
        return showOriginalView;
    }

    @Override
    public void setIsShowOriginalView(boolean show) {
        showOriginalView = show;
    }

    @Override
    public long getDateModified() {
        return 0;
    }

    @Override
    public void setPercentStr(String percent) {
        percentStr = percent;
    }

    @Override
    public void setPercent(int percent) {
        this.percent = percent;
    }
}
