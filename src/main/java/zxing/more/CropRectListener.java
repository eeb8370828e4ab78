/*
 * Reacts to crop-area changes by measuring the space between the hint view's bottom and the crop
 * rectangle's top. It passes that offset in a HintPositionRunnable through TaskRunner.
 */
package zxing.more;

import android.graphics.RectF;

import com.alexvasilkov.gestures.commons.fork.CropAreaView;

import zxing.core.TaskRunner;
import zxing.ui.ScreenMetrics;

class CropRectListener implements CropAreaView.a_2 {
    final ImageEditView view;

    CropRectListener(ImageEditView view) {
        this.view = view;
    }

    @Override
    public void a(RectF cropRect) {
        int top = (int) cropRect.top;
        int hintHeight = view.hintView.getHeight();
        if (top > hintHeight) {
            // Before layout the hint height is 0, so its measured height stands in. For example,
            // top 400, hint 60 and 48 from dipToRoundedPixels give 292.
            final int translateDelta = top - (hintHeight == 0 ? view.hintView.getMeasuredHeight() : hintHeight) - ScreenMetrics
                    .dipToRoundedPixels(16.0F, view.activity);
            TaskRunner.execute(new HintPositionRunnable(this, translateDelta));
        }
    }
}
