package zxing.more;

/**
 * Moves the editor hint down to just above the cropping area.
 */
class HintPositionRunnable implements Runnable {
    final CropRectListener listener;
    final int translateDelta;

    HintPositionRunnable(CropRectListener listener, int translateDelta) {
        this.listener = listener;
        this.translateDelta = translateDelta;
    }

    @Override
    public void run() {
        listener.view.hintView.setTranslationY(translateDelta);
    }
}
