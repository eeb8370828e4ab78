/*
 * Builds a scanner overlay in code and manages attaching it to a host layout. The overlay is a
 * full-size preview layer, a top bar with hint text and a cancel button, and a bottom row with
 * album and light buttons. Attaching, notifying and resetting run as TaskRunner tasks that read
 * and write this object's package-private fields. Host lifecycle calls are forwarded to the
 * QrScannerView controller, which receives the preview layer. Both detach paths, stop and
 * resetView, end in removeView, which also forgets the current listener.
 */
package zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zxing.core.StatusListener;
import zxing.core.TaskRunner;
import zxing.core.ViewConfigs;
import com.renletra.misc.DisplayUtils;

public class CaptureView {

    Activity activity = null;

    /**
     * Top-level overlay container that AttachTask adds to the host layout and removeView takes out
     * again.
     */
    RelativeLayout rootLayout;

    /**
     * Handed to controller.showScanner; it is added to rootLayout first, so it is drawn beneath
     * both bars.
     */
    RelativeLayout previewLayer;

    private RelativeLayout bottomBar;

    private LinearLayout bottomButtons;

    private TextView hintText;

    private Button cancelButton;

    private RelativeLayout albumContainer;

    private RelativeLayout lightContainer;

    /**
     * Package-private so LightClickListener can change its text to match lightOn.
     */
    TextView lightLabel = null;

    private TextView albumLabel = null;

    /**
     * Created once in initViews; stop closes it but keeps the reference.
     */
    QrScannerView controller;

    /**
     * Layout the overlay currently sits in, or null; AttachTask compares it with the new target to
     * decide whether to detach first.
     */
    RelativeLayout attachedLayout = null;

    /**
     * Bridge to the listener from the latest show; resume reads it to send onFinish, and
     * removeView clears it.
     */
    StatusListener scanCallback = null;

    /**
     * Wanted flashlight state; LightClickListener flips it and reverts it when the toggle call
     * reports failure.
     */
    boolean lightOn = false;

    private ViewConfigs viewConfigs;

    /**
     * Builds every view right away, so the controller already exists before show is called.
     */
    public CaptureView(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Attaching happens later in AttachTask; the listener gets onFinish or onError through a
     * ScanCallbackBridge.
     */
    public void show(final RelativeLayout parentLayout, StatusListener listener) {
        TaskRunner.execute(new AttachTask(this, parentLayout, listener));
    }

    /**
     * Closes the controller, then detaches the overlay and drops the listener.
     */
    public void stop() {
        if (controller != null) {
            controller.onClose();
            removeView();
        }
    }

    /**
     * Does not restart scanning. It reads scanCallback now, so a removeView that runs before the
     * queued CallbackTask still leaves the old listener to receive onFinish.
     */
    final void resume() {
        final StatusListener callback = scanCallback;

        TaskRunner.execute(new CallbackTask(this, callback));

    }


    private void initViews() {//定制化界面功能
        rootLayout = new RelativeLayout(activity);
        // A click listener makes the root clickable, so taps on empty parts of the overlay stop
        // here and do not reach views beneath it.
        rootLayout.setOnClickListener(new NoOpClickListener(this));

        previewLayer = new RelativeLayout(activity);
        previewLayer.setId(4);
        RelativeLayout.LayoutParams previewLayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(previewLayer, previewLayerParams);


        // This bar is pinned to the top of rootLayout by ALIGN_PARENT_TOP and holds the centred
        // hint and the right-aligned cancel button.
        bottomBar = new RelativeLayout(activity);
        int barHeight = DisplayUtils.dipToPx(48, activity);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        bottomBar.setBackgroundColor(Color.BLACK);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        hintText = new TextView(activity);
        hintText.setText("扫一扫");
        hintText.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX makes the value returned by dipToPx count as raw pixels.
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dipToPx(8, activity));
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomBar.addView(hintText, hintParams);
        cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setTextSize(DisplayUtils.dipToPx(5, activity));
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.rightMargin = DisplayUtils.dipToPx(8, activity);
        bottomBar.addView(cancelButton, btnParams);

        // Bottom row: two containers of weight 1 share the row's spare width equally, one for the
        // album control and one for the light control.
        bottomButtons = new LinearLayout(activity);
        bottomButtons.setOrientation(LinearLayout.HORIZONTAL);
        bottomButtons.setBaselineAligned(false);
        int buttonsHeight = DisplayUtils.dipToPx(58, activity);
        RelativeLayout.LayoutParams layerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonsHeight);
        layerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomButtons.setBackgroundColor(Color.BLACK);
        albumContainer = new RelativeLayout(activity);
        LinearLayout.LayoutParams albumContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        albumContainerParams.weight = 1.0f;
        albumLabel = new TextView(activity);
        // The ids 1 and 2 let addIconViews place each icon ABOVE its label.
        albumLabel.setId(1);
        albumLabel.setText("相册");
        albumLabel.setTextColor(Color.WHITE);

        lightContainer = new RelativeLayout(activity);
        LinearLayout.LayoutParams lightContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lightContainerParams.weight = 1.0f;
        lightLabel = new TextView(activity);
        lightLabel.setId(2);
        lightLabel.setText("开灯");
        lightLabel.setTextColor(Color.WHITE);

        if(viewConfigs != null)
            controller = new QrScannerView(activity,viewConfigs);
        else
            controller = new QrScannerView(activity);


        // bindListeners needs cancelButton and both containers to exist, so it runs after they are
        // created.
        bindListeners();

        addIconViews();
        bottomButtons.addView(albumContainer, albumContainerParams);
        bottomButtons.addView(lightContainer, lightContainerParams);

        // Added after previewLayer, so both bars are drawn over the camera preview.
        rootLayout.addView(bottomBar, barParams);
        rootLayout.addView(bottomButtons, layerParams);
    }

    /**
     * Cancel sends onFinish and queues a reset, album calls controller.openAlbum, and light
     * toggles the flashlight.
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(new ScanClickListener(this));
        albumContainer.setOnClickListener(new PhotoClickListener(this));
        lightContainer.setOnClickListener(new LightClickListener(this));
    }

    /**
     * getIdentifier returns 0 when no drawable named photo or light exists in the host package.
     */
    private void addIconViews() {
        int albumIconId = activity.getResources().getIdentifier("photo", "drawable", activity.getPackageName());
        int lightIconId = activity.getResources().getIdentifier("light", "drawable", activity.getPackageName());
        // Without both drawables the buttons show text labels only
        boolean isDefaultIcon = (albumIconId == 0 || lightIconId == 0);
        if (isDefaultIcon) {
            RelativeLayout.LayoutParams lightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams albumParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            albumParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            albumContainer.addView(albumLabel, albumParams);
            lightContainer.addView(lightLabel, lightParams);
        } else {
            // With icons, each label sits at the bottom of its container and its icon is stacked
            // right above it, both centred horizontally.
            RelativeLayout.LayoutParams lightLabelParams, albumLabelParams, albumIconParams, lightIconParams;
            lightLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lightLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            albumLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            albumLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            albumLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            ImageView albumIcon = new ImageView(activity);
            albumIcon.setImageResource(albumIconId);
            albumIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            albumIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            albumIconParams.addRule(RelativeLayout.ABOVE, albumLabel.getId());

            ImageView lightIcon = new ImageView(activity);
            lightIcon.setImageResource(lightIconId);
            lightIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lightIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lightIconParams.addRule(RelativeLayout.ABOVE, lightLabel.getId());

            albumContainer.addView(albumLabel, albumLabelParams);
            albumContainer.addView(albumIcon, albumIconParams);
            lightContainer.addView(lightLabel, lightLabelParams);
            lightContainer.addView(lightIcon, lightIconParams);
        }
    }


    /**
     * Forwards the host's resume to the controller; unlike resume(), it does not send onFinish.
     */
    public void resumeScanner() {
        if (controller != null) {
            controller.onResume();
        }
    }

    public void pause() {
        if (controller != null) {
            controller.onPause();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Runs resetView through TaskRunner instead of inside the click handler.
     */
    final void scheduleReset() {
        TaskRunner.execute(new ResetTask(this));
    }

    /**
     * Pauses the controller rather than closing it, then detaches, so a later show can attach the
     * overlay again.
     */
    final void resetView() {
        pause();
        removeView();
    }

    /**
     * Clears attachedLayout and scanCallback even when nothing was attached, so the next
     * AttachTask finds no previous layout.
     */
    private void removeView() {
        if (attachedLayout != null && rootLayout != null) {
            attachedLayout.removeView(rootLayout);
        }
        attachedLayout = null;
        scanCallback = null;
    }

}
