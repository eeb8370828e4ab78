package zxing.more;

import java.util.Comparator;

/**
 * Smallest size first, so among sizes of the same aspect ratio the smallest one that is large
 * enough wins.
 */
class CameraSizeComparator implements Comparator<CameraSizeUtil.CameraSize> {

    @Override
    public int compare(CameraSizeUtil.CameraSize a, CameraSizeUtil.CameraSize b) {
        if (a.longSide != b.longSide) {
            return a.longSide < b.longSide ? -1 : 1;
        }
        return a.shortSide < b.shortSide ? -1 : (a.shortSide == b.shortSide ? 0 : 1);
    }
}
