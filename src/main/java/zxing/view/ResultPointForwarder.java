/*
 * ZXing ResultPointCallback that forwards each possible result point found during decoding to
 * ViewfinderView.addPossibleResult; it holds nothing but the viewfinder.
 */
package zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ResultPointForwarder implements ResultPointCallback {
    private final ViewfinderView viewfinder;

    public ResultPointForwarder(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResult(point);
    }
}
