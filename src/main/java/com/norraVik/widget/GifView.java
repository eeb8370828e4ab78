/*
 * Displays an animated GIF by handing the whole encoded image to a native library and drawing the
 * frames it produces. Each setGifImage overload turns its source into a byte array and passes it
 * to setGifDecoderImage, which stores the native decoder handle, the image size and a direct pixel
 * buffer that every frame reuses. onDraw has the native Render fill that buffer, copies it into a
 * new ARGB_8888 bitmap and draws it, scaled if setScale was called. onMeasure sizes the view from
 * the decoded size times scale, plus padding. A handle of 0 means no image is set, so nothing is
 * drawn and measuring falls back to 1x1 plus padding.
 */
package com.norraVik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class GifView extends View {
    private GifImageType imageType;
    /**
     * Holds exactly one ARGB_8888 frame: width*height*4 bytes seen as shorts, e.g. 100x50 gives
     * 20000 bytes, or 10000 shorts.
     */
    private ShortBuffer pixelBuffer;
    /**
     * Stays 0 until an image is decoded; onDraw and onMeasure test it to decide whether there is
     * anything to show.
     */
    private int decoderHandle;
    private long lastFrameTime;
    private int gifWidth;
    private int gifHeight;
    private boolean paused;
    /**
     * onMeasure always multiplies by scale, but drawing applies it only once scaled is true; the
     * default of 1 leaves both sizes unchanged.
     */
    private float scale = 1f;
    private boolean scaled;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 从InputStream获取GIF图片数据
     */
    private byte[] readStream(InputStream is) {
        byte[] buffer = null;
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] args = new byte[4096];
        int len = 0;
        try {
            // Copies in 4096-byte chunks until read returns -1; on IOException buffer stays null,
            // and that null is what gets passed on to Decode.
            while ((len = is.read(args)) != -1) {
                outstream.write(args, 0, len);
            }
            buffer = outstream.toByteArray();
            outstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * 调用native方法进行解码
     */
    private void setGifDecoderImage(byte[] data) {

        // Order matters: the handle must exist before the size queries, and the size must be known
        // before the frame buffer is allocated.
        decoderHandle = Decode(data); // 调用native方法进行解码，并返回解码器句柄
        gifWidth = GetDecodeWidth(decoderHandle); // 获取GIF图片的宽度
        gifHeight = GetDecodeHeight(decoderHandle); // 获取GIF图片的高度

        // 分配用于存储每一帧像素数据的缓冲区，每一帧都会重复使用
        pixelBuffer = ByteBuffer.allocateDirect(gifWidth * gifHeight * 4).asShortBuffer();
        lastFrameTime = System.currentTimeMillis();
    }

    public void setGifImage(byte[] bytes) {
        setGifDecoderImage(bytes);
    }

    public void setGifImage(String filePath) {
        File file = new File(filePath);
        try {
            InputStream in = new FileInputStream(file);
            setGifImage(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setGifImage(InputStream is) {
        setGifDecoderImage(readStream(is));
    }

    public void setGifImage(int resId) {
        setGifDecoderImage(readStream(getResources().openRawResource(resId)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 尚未设置GIF图片时不绘制
        if (decoderHandle == 0) {
            return;
        }
        Render(decoderHandle, pixelBuffer); // 调用native方法，将下一帧的像素颜色值写入到pixelBuffer缓冲区中
        // A new bitmap is made for every draw and recycled right after drawing, so no frame bitmap
        // outlives onDraw.
        Bitmap currentFrame = Bitmap.createBitmap(gifWidth, gifHeight, Bitmap.Config.ARGB_8888); // 创建


        pixelBuffer.position(0);// 从缓冲区读取颜色数据前，需将position置为0
        currentFrame.copyPixelsFromBuffer(pixelBuffer);
        if (scaled) {
            // Scaling the canvas rather than the bitmap keeps the bitmap at the GIF's native size,
            // which matches the pixel buffer.
            canvas.scale(scale, scale);
        }
        canvas.drawBitmap(currentFrame, 0, 0, null);
        currentFrame.recycle();
    }

    /**
     * 暂停播放GIF
     */
    public void setPause(boolean flag) {
        paused = flag;
        // The flag is passed straight to native with the current handle, so calling this before an
        // image is set passes handle 0.
        SetIsPause(decoderHandle, paused);
    }

    /**
     * 设置GIF图片的播放模式
     */
    public void setGifImageType(final GifImageType type) {
        this.imageType = type;
    }

    public int getFirstWidth() {
        // Asks the native decoder again rather than returning the cached gifWidth.
        return GetDecodeWidth(decoderHandle);
    }

    private native int Decode(byte[] bytes);

    private native int GetDecodeWidth(int decoderHandle);

    private native int GetDecodeHeight(int decoderHandle);

    private native void Render(int decoderHandle, ShortBuffer pixelBuffer);

    private native void SetIsPause(int decoderHandle, boolean isPause);

    static {
        // Runs once when the class is first initialized, so the library is loaded before any
        // native method can be called.
        System.loadLibrary("gifView");
    }

    /**
     * GIF图片的播放模式
     */
    public enum GifImageType {
        /**
         * Each constant carries the int stored in nativeInt: 0, 1 and 2 in declaration order.
         */
        WAIT_FINISH(0), SYNC_DECODER(1), COVER(2);
        GifImageType(int i) {
            nativeInt = i;
        }
        final int nativeInt;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 1;
        int h = 1;
        int pleft = getPaddingLeft();
        int pright = getPaddingRight();
        int ptop = getPaddingTop();
        int pbottom = getPaddingBottom();

        if (decoderHandle != 0) {
            // Example: a 200x100 GIF at scale 1.5 gives 300x150; with 10px padding on every side
            // this becomes 320x170, then it is raised to the suggested minimum and clamped by
            // resolveSize, so an AT_MOST 250 width spec yields 250.
            w = (int) (GetDecodeWidth(decoderHandle) * scale);
            h = (int) (GetDecodeHeight(decoderHandle) * scale);
        }

        h += ptop + pbottom;
        w += pleft + pright;

        w = Math.max(w, getSuggestedMinimumWidth());
        h = Math.max(h, getSuggestedMinimumHeight());

        w = resolveSize(w, widthMeasureSpec);
        h = resolveSize(h, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public void setScale(float f) {
        // Neither requests layout nor redraws; the new scale shows up at the next measure and
        // draw.
        scaled = true;
        scale = f;
    }
}
