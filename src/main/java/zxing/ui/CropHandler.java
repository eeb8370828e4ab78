/*
 * Turns delayed messages into redraws. Each message carries a RectF, which handleMessage passes to
 * the overlay's invalidateRect to repaint that region and advance the scan animation.
 */
package zxing.ui;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 延时刷新扫描区域，驱动中间的扫描动画
 */
class CropHandler extends Handler
{
    final CropOverlay overlay;

    CropHandler(CropOverlay overlay, Looper looper)
    {
        super(looper);
        this.overlay = overlay;
    }

    @Override
    public void handleMessage(Message msg)
    {
        RectF r = (RectF)msg.obj;
        overlay.invalidateRect(r);
    }
}
