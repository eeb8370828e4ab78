/*
 * Keeps the hint text just above the crop frame by recomputing its top margin each time the crop
 * area changes.
 */
package zxing.more;

import android.graphics.RectF;

import com.alexvasilkov.gestures.commons.fork.CropAreaView;

import zxing.core.TaskRunner;
import zxing.support.Logger;
import zxing.ui.ScreenMetrics;

class CropListener implements CropAreaView.a_2 {
	CropListener(CameraView owner) {
		this.owner = owner;
	}
	
	final CameraView owner;
	
	@Override
	public void a(RectF area) {
		Logger.debug("test", "CameraView, cropAreaView, onSizeChanged, cropView[" + owner.cropView.getWidth() + ", "
                + owner.cropView.getHeight() + "], area: " + area);
        int top = (int) area.top;
        int hintHeight = owner.hintText.getHeight();
        if (top > hintHeight) {
        	// Before the first layout pass getHeight returns 0, so any positive top passes the
        	// check above and the measured height is used instead.
        	if (0 == hintHeight) {
        		hintHeight = owner.hintText.getMeasuredHeight();
        	}
            // Example: with top 400, hint height 60 and the 16 dip gap converted to 32 pixels,
            // marginTop is 400 - 60 - 32 = 308.
            int marginTop = top - hintHeight - ScreenMetrics.dipToRoundedPixels(16.0F, owner.activity);
            TaskRunner.post(new HintMarginRunnable(this, marginTop));
            Logger.debug("test", "CameraView, cropAreaView, onSizeChanged, hintHeight: " + hintHeight + ", marginTop: " + marginTop);
        }
    }
}
