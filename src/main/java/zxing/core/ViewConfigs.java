/*
 * Holds display settings for a scan screen: whether the wait hint and tips texts are shown and
 * what they say, the tips bottom margin, the scan frame corner size and color, the scan speed and
 * the frame slide length. Values come only from a Builder and are read back through plain getters.
 */
package zxing.core;

import java.io.Serializable;

public class ViewConfigs implements Serializable{
    private boolean isShowWaitHintTv = true;
    private String waitHintText = "";
    private boolean isShowTipsTv = true;
    private String tipsText="";
    private int tipsBottomMargin = 78;

    private int cornerWidth = 10;
    private int cornerHeight = 50;
    /**
     * ARGB color; 0xff00ff00 is opaque green.
     */
    private int cornerColor = 0xff00ff00;
    private int scanSpeed = 5;
    private int scanFrameSlideLength = 0;

    /**
     * All ten values are copied from the Builder, replacing the initializers above; a Builder left
     * untouched gives false flags, null texts and zero numbers.
     */
    public ViewConfigs(Builder builder) {
        isShowTipsTv = builder.showTipsTv;
        waitHintText = builder.waitHintText;
        isShowWaitHintTv = builder.showWaitHintTv;
        tipsText = builder.tipsText;
        tipsBottomMargin = builder.tipsBottomMargin;
        cornerWidth = builder.cornerWidth;
        cornerHeight = builder.cornerHeight;
        cornerColor = builder.cornerColor;
        scanSpeed = builder.scanSpeed;
        scanFrameSlideLength = builder.scanFrameSlideLength;
    }

    public boolean isShowWaitHintTv() {
        return isShowWaitHintTv;
    }

    public String getWaitHintText() {
        return waitHintText;
    }

    public boolean isShowTipsTv() {
        return isShowTipsTv;
    }

    public String getTipsText() {
        return tipsText;
    }

    public int getTipsBottomMargin() {
        return tipsBottomMargin;
    }

    public int getCornerWidth() {
        return cornerWidth;
    }

    public int getCornerHeight() {
        return cornerHeight;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public int getScanSpeed() {
        return scanSpeed;
    }

    public int getScanFrameSlideLength() {
        return scanFrameSlideLength;
    }

    /**
     * Holds the same ten settings, starting at Java defaults (false, null, 0) until set.
     */
    public static class Builder{
        private boolean showWaitHintTv;
        private String waitHintText;
        private boolean showTipsTv;
        private String tipsText;
        private int tipsBottomMargin;
        private int cornerWidth;
        private int cornerHeight;
        private int cornerColor;
        private int scanSpeed;
        private int scanFrameSlideLength;
    }
}
