/*
 * Full-screen editor that shows a bitmap in a GestureImageView under a square crop frame and lets
 * the user pan and zoom it. On confirm it crops and processes the image. show runs showDirectly at
 * once on the main looper, otherwise through a ShowEditRunnable on TaskRunner. The buttons,
 * ConfirmClickListener and CropRectListener call back into it, and processImage hands work to a
 * ProcessImageRunnable on a new thread. The notify methods deliver outcomes to the EditListener
 * through TaskRunner. dismiss clears the shared listener and container fields.
 */
package zxing.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.R;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.commons.fork.CropAreaView;
import com.alexvasilkov.gestures.views.GestureImageView;

import zxing.core.ResultCallback;
import zxing.core.TaskRunner;
import zxing.support.Logger;
import zxing.ui.CropOverlay;

public class ImageEditView {
    Activity activity = null;
    private ViewGroup container = null;
    EditListener listener = null;
    EditConfig config = null;
    private boolean shown = false;
    private ViewGroup rootLayout = null;
    GestureImageView imageView = null;
    private CropAreaView cropView = null;
    CropOverlay cropDrawer = null;
    TextView hintView = null;
    View controlLayout = null;
    View backButton = null;
    View closeButton = null;
    private View confirmButton = null;

    /**
     * Inflates the editor layout into its own RelativeLayout root, so the editor is added to and
     * removed from a container as one view. The findView lookups depend on that inflate having
     * attached to rootLayout.
     */
    public ImageEditView(Activity activity) {
        this.activity = activity;
        rootLayout = new RelativeLayout(activity);
        activity.getLayoutInflater().inflate(R.layout.layout_edit_image_2, rootLayout, true);
        imageView = (GestureImageView) findView(R.id.gestureView);
        cropView = (CropAreaView) findView(R.id.cropView);
        hintView = (TextView) findView(R.id.tvHint);
        backButton = findView(R.id.ivBack);
        closeButton = findView(R.id.ivClose);
        confirmButton = findView(R.id.ivConfirm);
        controlLayout = findView(R.id.cameraCtrlLayout);

        bindClickListeners();
        configureViews();
    }

    private View findView(int res) {
        return rootLayout.findViewById(res);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void configureViews() {
        Settings settings = imageView.getController().getSettings();
        // Pan, fling, and zoom from 0.5x to 10x are on, while rotation gestures and double tap are
        // off. Bounds are not restricted, and the image fits inside the view, centred, with 300 ms
        // animations.
        settings.setPanEnabled(true).setFlingEnabled(true).setRestrictRotation(false).setZoomEnabled(true).setRotationEnabled(false).setOverscrollDistance(activity, 0.0F, 0.0F).setMinZoom(0.5f).setMaxZoom(10.0F).setOverzoomFactor(2.0F).setRestrictBounds(false).setDoubleTapEnabled(false).setFillViewport(false).setExitEnabled(true).setFitMethod(Settings.Fit.INSIDE).setGravity(Gravity.CENTER).setAnimationsDuration(300L);

        // Aspect 1.0 makes the crop frame square, and the area listener routes crop changes to
        // CropRectListener.
        cropView.setAspect(1.0f);
        cropView.setRulesCount(1, 1);
        cropView.setImageView(imageView);
        cropView.setAreaListener(new CropRectListener(this));

        cropDrawer = new CropOverlay(cropView);
        // The overlay starts idle. processImage turns scanning on while work runs, and resetUi
        // turns it off again.
        cropDrawer.setScanning(false);
        cropView.setDrawListener(cropDrawer);
        imageView.getController().getSettings().setFitMethod(Settings.Fit.INSIDE);
    }

    public void setConfig(EditConfig config) {
        this.config = config;
    }

    public void show(final RelativeLayout container, final Bitmap image, final boolean hintHighlighted,
                     final EditListener listener) {

        // Calls from other threads are handed to TaskRunner as a ShowEditRunnable instead of
        // touching views directly.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.debug("test", "ImageEditView, show, directly.");
            showDirectly(container, image, hintHighlighted, listener);
        } else {
            TaskRunner.execute(new ShowEditRunnable(this, container, image, hintHighlighted, listener));
        }
    }

    /**
     * Requires config to be set, since resetUi reads its hint. The listener stored here is the one
     * that ProcessImageRunnable and the notify methods use.
     */
    final void showDirectly(final RelativeLayout container, final Bitmap image, final boolean hintHighlighted,
                            final EditListener listener) {
        this.container = container;
        this.listener = listener;
        resetUi();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Match-parent params make the editor cover the whole container.
        this.container.addView(rootLayout, layoutParams);
        Logger.debug("test", "ImageEditView, show, addView.");
        imageView.setImageBitmap(image);
        shown = true;
    }

    private void resetUi() {
        hintView.setText(config.hint);
        cropDrawer.setScanning(false);
        controlLayout.setVisibility(View.VISIBLE);
        // Stock Settings counts disable and enable calls; the editor only switches gestures on and off.
        if (!imageView.getController().getSettings().isGesturesEnabled()) {
            imageView.getController().getSettings().enableGestures();
        }
    }

    /**
     * Locks the editor while processing: scanning overlay on, processing text shown, controls
     * hidden and gestures disabled. resetUi undoes each of these on the next show.
     */
    void processImage(final Bitmap image) {
        cropDrawer.setScanning(true);
        hintView.setText(config.processingText);
        controlLayout.setVisibility(View.GONE);
        if (imageView.getController().getSettings().isGesturesEnabled()) {
            imageView.getController().getSettings().disableGestures();
        }
        new Thread(new ProcessImageRunnable(this, image)).start();
    }

    /**
     * Each notify method captures the listener now, so a dismiss that clears the field before the
     * task runs does not lose the notification.
     */
    final void notifyCancel() {
        final EditListener target = listener;
        TaskRunner.execute(new CancelRunnable(this, target));
    }

    final void notifyDismiss() {
        final EditListener target = listener;
        TaskRunner.execute(new DismissRunnable(this, target));
    }

    final void notifyComplete(final Bitmap result) {
        final EditListener target = listener;
        TaskRunner.execute(new ResultRunnable(this, target, result));
    }

    /**
     * Takes the root layout off screen and schedules ViewRemovedRunnable. Clearing the listener
     * means a ProcessImageRunnable still running finds none and skips onProcess.
     */
    public void dismiss() {
        if (container != null && rootLayout != null) {
            container.removeView(rootLayout);
        }
        TaskRunner.execute(new ViewRemovedRunnable(this));
        container = null;
        listener = null;
        shown = false;
    }

    /**
     * Only drops the activity reference; the controller calls dismiss first so the view is already
     * off screen.
     */
    public void detach() {
        activity = null;
    }

    public interface EditListener {
        void onProcess(Bitmap processedImage, ResultCallback callback);

        void onComplete(Bitmap result);

        void onDismiss();

        void onCancel();
    }

    /**
     * Answer handed to the app's onProcess. source keeps the processed bitmap and startTime marks
     * the hand-off, so onResult can log the app's processing time before scheduling
     * ProcessResultRunnable with the flag.
     */
    class ProcessResultCallback implements ResultCallback {
        Bitmap source = null;
        private long startTime = 0;

        public ProcessResultCallback(Bitmap source) {
            this.source = source;
            startTime = System.currentTimeMillis();
        }

        ImageEditView owner() {
            return ImageEditView.this;
        }

        @Override
        public void onResult(final boolean endsWithRecognizing) {
            Logger.info("qrCodeScan", "ImageEdit, app process image, time cost " + (System.currentTimeMillis() -
                    startTime) + "ms.");
            TaskRunner.execute(new ProcessResultRunnable(this, endsWithRecognizing));
        }
    }
}
