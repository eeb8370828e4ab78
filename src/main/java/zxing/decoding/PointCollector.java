package zxing.decoding;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.ArrayList;
import java.util.List;

import zxing.view.ResultPointForwarder;
import zxing.view.ViewfinderView;

/**
 * Keeps the points that the detector reports while one frame is decoded, and passes each on to
 * the viewfinder.
 */
final class PointCollector implements ResultPointCallback {
    private final ResultPointForwarder forwarder;
    private final List<ResultPoint> points = new ArrayList<ResultPoint>();

    PointCollector(ViewfinderView viewfinder) {
        forwarder = viewfinder == null ? null : new ResultPointForwarder(viewfinder);
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        points.add(point);
        if (forwarder != null) {
            forwarder.foundPossibleResultPoint(point);
        }
    }

    void clear() {
        points.clear();
    }

    ResultPoint[] take() {
        ResultPoint[] found = points.toArray(new ResultPoint[0]);
        points.clear();
        return found;
    }
}
