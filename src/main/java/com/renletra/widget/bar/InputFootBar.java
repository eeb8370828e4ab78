/*
 * Drives the chat input bar: a text field with face, tool and send buttons above a function area
 * that shows one panel at a time. The integer mode picks what is open (-1 nothing, 0 keyboard, 1
 * emotion grid, 2 tool grid, 3 pending-photo strip). setMode is where panels are swapped, the
 * function area is resized and keyboard focus moves. Panels are built lazily and reused, and tool
 * clicks return through small listener classes that hold this bar. takePhoto launches the camera
 * with an output file whose name is reported to the photo callback.
 */
package com.renletra.widget.bar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.AppResources;
import com.renletra.misc.DisplayUtils;
import com.renletra.misc.Logger;
import com.renletra.misc.MyFileProvider;
import com.renletra.misc.PermissionController;
import com.renletra.session.SpanCacheHolder;
import com.renletra.widget.CCEditText;
import com.renletra.widget.CCResizeLayout;
import com.renletra.widget.EmotionView;
import com.renletra.widget.GridItem;
import com.renletra.widget.PhotoChannelMenu;

import java.io.File;
import java.util.ArrayList;

/**
 * 底部表情、工具栏
 */
public class InputFootBar {
    /**
     * Height in dip given to the function area whenever a panel opens; setHeight converts it to
     * pixels.
     */
    public static int barHeight = 180;

    public interface OnSendListener {
        abstract void onSend(String text);
    }

    /**
     * Left package-private so the listener classes in this package can reach the activity, views
     * and panels.
     */
    Activity activity = null;

    private RelativeLayout inputBar = null;
    private boolean initialized = false;
    ImageButton faceButton = null;
    private boolean pendingFlag = false;
    ImageButton toolButton = null;
    CCEditText editText = null;
    private LinearLayout functionLayout = null;
    static boolean active = false;
    TextView sendButton = null;
    private ToolItem photoTool;
    /***
     * 拍照
     */
    private ToolItem takePhotoTool;
    /**
     * @
     */
    private ToolItem atTool;

    FaceAdapter emotionPanel = null;
    private ToolAdapter toolBar = null;
    private ImagePrepareBar photoPanel = null;
    RelativeLayout facePreview = null;
    TextView faceSignText = null;
    EmotionView emotionView = null;

    SpanCacheHolder emotionManager;

    /**
     * Current panel state, with values -1 through 3 as handled in setMode; lastMode keeps the
     * value it replaced.
     */
    private int mode = -1;
    private int lastMode = -1;

    /**
     * Tools shown by the tool grid; refreshToolItems rebuilds the list and hands it to toolBar.
     */
    private ArrayList<GridItem> toolItems = null;
    private CCResizeLayout resizeLayout;
    private OnSendListener sendCallback;

    /**
     * Receives the file name chosen by takePhoto and is also passed to the photo strip and the
     * photo source menu.
     */
    PhotoChannelMenu.OnPhotoPathListener photoCallback;

    /**
     * Looks up every view inside the given view, whereas the other constructor searches the whole
     * activity; both then run the same setup.
     */
    public InputFootBar(Activity activity, View view, CCResizeLayout resizeLayout, OnSendListener sendCallback, PhotoChannelMenu.OnPhotoPathListener photoCb) {
        this.activity = activity;
        this.resizeLayout = resizeLayout;
        inputBar = (RelativeLayout) view.findViewById(AppResources.Id.input_bar);
        faceButton = (ImageButton) view.findViewById(AppResources.Id.face);
        toolButton = (ImageButton) view.findViewById(AppResources.Id.tool);
        editText = (CCEditText) view.findViewById(AppResources.Id.edit_msg);
        functionLayout = (LinearLayout) view.findViewById(AppResources.Id.function);
        facePreview = (RelativeLayout) view.findViewById(AppResources.Id.rl_face_preview);
        faceSignText = (TextView) view.findViewById(AppResources.Id.tv_face_sign);
        emotionView = (EmotionView) view.findViewById(AppResources.Id.gifview_image);
        sendButton = (TextView) view.findViewById(AppResources.Id.send);

        emotionManager = new SpanCacheHolder(activity);

        editText.setChatFootBar(this);
        this.sendCallback = sendCallback;
        this.photoCallback = photoCb;//外部回调

        // initTools must run first, because refreshToolItems returns early while any tool field is
        // still null.
        initTools();
        refreshToolItems(false, false);
        bindClicks();
    }

    public InputFootBar(Activity activity, CCResizeLayout resizeLayout, OnSendListener sendCallback, PhotoChannelMenu.OnPhotoPathListener photoCb) {
        this.activity = activity;
        this.resizeLayout = resizeLayout;
        inputBar = (RelativeLayout) activity.findViewById(AppResources.Id.input_bar);
        faceButton = (ImageButton) activity.findViewById(AppResources.Id.face);
        toolButton = (ImageButton) activity.findViewById(AppResources.Id.tool);
        editText = (CCEditText) activity.findViewById(AppResources.Id.edit_msg);
        functionLayout = (LinearLayout) activity.findViewById(AppResources.Id.function);
        facePreview = (RelativeLayout) activity.findViewById(AppResources.Id.rl_face_preview);
        faceSignText = (TextView) activity.findViewById(AppResources.Id.tv_face_sign);
        emotionView = (EmotionView) activity.findViewById(AppResources.Id.gifview_image);
        sendButton = (TextView) activity.findViewById(AppResources.Id.send);

        emotionManager = new SpanCacheHolder(activity);

        editText.setChatFootBar(this);
        this.sendCallback = sendCallback;
        this.photoCallback = photoCb;//外部回调

        initTools();
        refreshToolItems(false, false);
        bindClicks();
    }

    private void bindClicks() {
        InputClickListener listener = new InputClickListener(this);

        editText.setOnClickListener(listener);
        toolButton.setOnClickListener(listener);
        faceButton.setOnClickListener(listener);
        sendButton.setOnClickListener(listener);
    }

    /**
     * The current text goes to the callback before the field is cleared, so the callback sees the
     * full text; sendCallback must be non-null.
     */
    protected void send() {
        String text = editText.getText().toString();
        sendCallback.onSend(text);
        editText.clearText();
    }

    public void onInputChanged() {
        refreshSendButton();
    }

    /**
     * Pressing the face button while its panel is open closes everything; from any other mode it
     * opens the face panel.
     */
    final void toggleFace() {
        if (mode == 1) setMode(-1);
        else setMode(1);
    }

    final void toggleTools() {
        if (mode == 2) setMode(-1);
        else setMode(2);
    }

    /**
     * Going through -1 first clears edit focus and empties the function area, so the keyboard
     * check in case 3 cannot cut the switch short.
     */
    public void openPhotoPanel() {
        setMode(-1);
        setMode(3);
    }

    /**
     * The new mode is stored before acting, so even when a panel case returns early the stored
     * mode already names that panel and restoreMode can apply it later.
     */
    public void setMode(int mode) {
        lastMode = this.mode;
        this.mode = mode;

        switch (mode) {
            // Mode 0 shows the keyboard and collapses the function area to zero height.
            case 0: // input
                showKeyboard();
                resetMode();
                break;

            case -1: // nothing
                hideKeyboard();
                resetMode();
                break;

            case 1: // face
                // 输入法已弹出时只收起输入法
                if (editText.isFocused() && resizeLayout.isInputPanelShown()) {
                    hideKeyboard();
                    Logger.log("ChatFootBar hideInputMethod");
                    return;
                }
                editText.setHint("");
                hideKeyboard();

                setHeight(barHeight);
                // The area is emptied before a panel is added; otherwise re-adding a panel view
                // that still has this parent would throw IllegalStateException.
                functionLayout.removeAllViews();
                // Turning off focus in touch mode stops a tap on the field from raising the
                // keyboard over the panel; showKeyboard turns it back on.
                editText.setFocusableInTouchMode(false);
                toolButton.setImageResource(AppResources.Drawable2.sdk_chat_tool_expand_bg);
                faceButton.setVisibility(View.VISIBLE);
                faceButton.setImageResource(AppResources.Drawable2.sdk_chat_face_bg);

                createEmotionPanel();
                functionLayout.addView(emotionPanel.getContentView());
                break;

            case 2: // media
                // 输入法已弹出时只收起输入法
                if (editText.isFocused() && resizeLayout.isInputPanelShown()) {
                    hideKeyboard();
                    Logger.log("ChatFootBar hideInputMethod");

                    return;
                }
                editText.setHint("");
                toolButton.setImageResource(AppResources.Drawable2.sdk_chat_tool_collapse_bg);
                faceButton.setVisibility(View.VISIBLE);
                faceButton.setImageResource(AppResources.Drawable2.sdk_chat_face_bg);
                hideKeyboard();

                setHeight(barHeight);
                functionLayout.removeAllViews();
                editText.setFocusableInTouchMode(false);

                // The current toolItems are pushed to the adapter before its view is attached, so
                // the grid follows the latest showBar flags.
                refreshToolBar();
                functionLayout.addView(toolBar.getContentView());
                break;

            case 3://photo
                // 输入法已弹出时只收起输入法
                if (editText.isFocused() && resizeLayout.isInputPanelShown()) {
                    hideKeyboard();
                    Logger.log("ChatFootBar hideInputMethod");
                    return;
                }
                editText.setHint("");

                setHeight(barHeight);
                functionLayout.removeAllViews();
                editText.setFocusableInTouchMode(false);

                // The strip is created once and then refreshed each time it opens, so it reflects
                // the shared selection.
                createPhotoPanel();
                functionLayout.addView(photoPanel.getView2());
                refreshPhotoPanel();
                // Send is enabled only with at least one pending photo; with 0 photos it stays
                // light blue and cannot be clicked.
                setSendEnabled(photoPanel.getPhotoCount() > 0);
                break;
        }
    }

    public void refreshPhotoPanel() {
        if (photoPanel != null) photoPanel.refresh();
    }

    public static void setActive(boolean value) {
        active = value;
    }

    /**
     * The layout params are cast to RelativeLayout's type, so functionLayout must sit inside a
     * RelativeLayout.
     */
    private void setHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) functionLayout.getLayoutParams();
        layoutParams.height = DisplayUtils.dipToPx(height, activity);
        functionLayout.setLayoutParams(layoutParams);
    }

    public void hideKeyboard() {
        // Clearing focus matters because the panel cases test editText.isFocused() before opening.
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        // Panel modes turn focusable-in-touch-mode off, so it is restored before focus is
        // requested; flag 2 is InputMethodManager.SHOW_FORCED.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 2);
    }

    /**
     * Collapses the function area and restores the button icons; modes 1 and 2 fall back to -1,
     * while 0 and 3 keep their value.
     */
    public void resetMode() {
        if (mode == 2) mode = -1;
        if (mode == 1) mode = -1;
        setHeight(0);

        editText.setHint("");
        toolButton.setImageResource(AppResources.Drawable2.sdk_chat_tool_expand_bg);
        faceButton.setVisibility(View.VISIBLE);
        faceButton.setImageResource(AppResources.Drawable2.sdk_chat_face_bg);

        functionLayout.removeAllViews();
    }

    /**
     * Collapses any open panel and then opens the keyboard; showBar calls this when input is
     * requested.
     */
    final void showTextInput() {
        resetMode();
        setMode(0);
    }


    /**
     * The emotion panel is built once; its click listener inserts faces or edits the text, and its
     * selection listener shows the floating preview.
     */
    private void createEmotionPanel() {
        if (emotionPanel == null) {
            emotionPanel = new FaceAdapter(activity);
            emotionPanel.setOnItemClickListener(new ToolItemClickListener(this));
            emotionPanel.setOnItemSelectedListener(new FacePreviewListener(this));
        }
    }

    /**
     * Builds the three tool items; the list holds only the photo tool until refreshToolItems
     * rebuilds it in the constructor.
     */
    private void initTools() {
        toolItems = new ArrayList<>();

        photoTool = new ToolItem(activity.getString(AppResources.ResString.web_sdk_photo), AppResources.Drawable2.sdk_tool_picture_bg, new PictureToolListener(this), true);
        takePhotoTool = new ToolItem(activity.getString(AppResources.ResString.web_sdk_take_photo), AppResources.Drawable2.sdk_tool_photo_bg, new CameraToolListener(this));
        atTool = new ToolItem(activity.getString(AppResources.ResString.web_sdk_at), AppResources.Drawable2.sdk_tool_at_bg, new AtToolListener(this));

        toolItems.add(photoTool);
    }

    final void takePhoto() {
        Intent intent;
        String fileName;
        File file;
        Uri mUri;
        String path;
        // Capture proceeds only while external storage is mounted; otherwise a toast reports that
        // the card is missing.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                Activity owner = activity;
                path = Environment.getExternalStorageDirectory().getPath();
                // Without both storage permissions, the app-specific external files directory
                // replaces the storage root, and either way files go under a cache subfolder. If
                // getExternalFilesDir returns null, the catch block shows the save-path toast.
                if (!PermissionController.hasAllPermissions(owner, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    path = owner.getExternalFilesDir(null).getPath();
                    Logger.d("input foot bar", "change external to internal");
                }
                Logger.d("path is", path);
                path += File.separator + "cache" + File.separator;

                file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The name is p, then the current time in milliseconds, then .jpg. Only this bare
                // name, without the directory, is passed to photoCallback, and that happens before
                // the camera starts.
                fileName = "p" + System.currentTimeMillis() + ".jpg";

                photoCallback.onPhotoPathReady(fileName);

                File f = new File(file, fileName);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = activity.getPackageName() + ".fileprovider";
                    mUri = MyFileProvider.getUriForFile(activity, authority, f);
                } else
                    mUri = Uri.fromFile(f);

                // output is the MediaStore.EXTRA_OUTPUT key that tells the camera where to write;
                // the result returns to the activity with request code 1.
                intent.putExtra("orientation", 0);
                intent.putExtra("output", mUri);
                activity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_save_path_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_sdcard_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the list from the two flags in the order photo, then at; (false, true) yields just
     * the photo tool, and (true, true) yields an empty list.
     */
    private void refreshToolItems(boolean forceHidePhoto, boolean forceHideAt) {
        if (toolItems == null || photoTool == null || takePhotoTool == null || atTool == null) return;

        toolItems.clear();

        if (!forceHidePhoto) toolItems.add(photoTool);
        if (!forceHideAt) toolItems.add(atTool);

        refreshToolBar();
    }

    /**
     * Creates the tool adapter on first use and always pushes the current list to it.
     */
    public void refreshToolBar() {
        if (toolBar == null) toolBar = new ToolAdapter(activity);
        toolBar.setTools(toolItems);
    }

    private void createPhotoPanel() {
        if (photoPanel == null) {
            photoPanel = new ImagePrepareBar(activity, photoCallback);
        }
    }

    /**
     * Send turns blue and clickable only when editText.isEmojiShown() returns true; otherwise it
     * is light blue and cannot be clicked.
     */
    public void refreshSendButton() {
        if (editText.isEmojiShown()) {
            sendButton.setTextColor(activity.getResources().getColor(AppResources.Color2.sdk_blue));
            sendButton.setClickable(true);
        } else {
            sendButton.setTextColor(activity.getResources().getColor(AppResources.Color2.sdk_lightblue));
            sendButton.setClickable(false);
        }
    }

    public void setSendEnabled(boolean enabled) {
        sendButton.setTextColor(activity.getResources().getColor(enabled ? AppResources.Color2.sdk_blue: AppResources.Color2.sdk_lightblue));
        sendButton.setClickable(enabled);
    }


    /**
     * The tool list is rebuilt before the button is set, so both follow the same flags; with both
     * flags true there are no tools, and the tool button is hidden.
     */
    public void showBar(TranslateAnimation animation, boolean forceHidePhoto, boolean forceHideAt, boolean showInput) {
        refreshToolItems(forceHidePhoto, forceHideAt);

        // 隐藏toolButton
        toolButton.setVisibility((forceHidePhoto && forceHideAt) ? View.GONE : View.VISIBLE);

        inputBar.startAnimation(animation);
        inputBar.setVisibility(View.VISIBLE);

        if (showInput) showTextInput();
    }


    /**
     * Mode -1 hides the keyboard and any panel before the bar disappears; the animation is
     * optional, and the bar is hidden either way.
     */
    public void hideBar(TranslateAnimation dismiss) {
        setMode(-1);
        if (dismiss != null) {
            inputBar.startAnimation(dismiss);
        }
        inputBar.setVisibility(View.GONE);
    }

    /**
     * Re-runs setMode with the stored mode, so a panel that was requested while the keyboard was
     * up gets laid out now.
     */
    public void restoreMode() {
        Logger.log("InputFootBar setCurMode : " + mode);
        setMode(mode);
    }

    /**
     * Only the three panel modes count; 0 (keyboard) and -1 return false.
     */
    public boolean isPanelShown() {
        return mode == 1 || mode == 2 || mode==3;
    }
}
