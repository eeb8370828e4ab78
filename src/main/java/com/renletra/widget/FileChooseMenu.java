/*
 * Popup offering select-photo and take-photo options for a requested accept type. showMenu resets
 * the choice and sets which options show from the accept type. It then sizes the popup from the
 * count of visible options and opens it at the bottom with the dismiss listener built in the
 * constructor. Both option views share one click listener built with this menu.
 */
package com.renletra.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renletra.AppResources;
import com.renletra.misc.Logger;

public class FileChooseMenu extends PopupMenuBase {

    /**
     * Height in dp, not pixels; showPopup converts it.
     */
    private int popupHeight = 0;

    /***
     * 关闭窗口是的监听对象
     */
    private PopupWindow.OnDismissListener dismissListener = null;

    public interface OnSourceSelectedListener {
        public void onSourceSelected(int index);
    }

    OnSourceSelectedListener sourceListener = null;

    TextView photoSelectView = null; // 选择图片
    TextView takePhotoView = null; // 拍照

    /*
     * 归类类型
     */
    private String acceptType = "";

    public FileChooseMenu(Context context, OnSourceSelectedListener listener, int layoutId) {
        super(context, layoutId);

        sourceListener = listener;

        photoSelectView = (TextView) contentView.findViewById(AppResources.Id.photo_select);
        takePhotoView = (TextView) contentView.findViewById(AppResources.Id.take_photo);

        dismissListener = new FileChooseDismissListener(this);

        FileChooseClickListener clickListener = new FileChooseClickListener(this);
        photoSelectView.setOnClickListener(clickListener);
        takePhotoView.setOnClickListener(clickListener);
    }

    /**
     * Reset to -1 on every showMenu, so a choice from an earlier opening does not carry over.
     */
    int selectedIndex = -1;

    public void showMenu(String acceptType, View parent) {
        selectedIndex = -1;

        setAcceptType(acceptType);

        Logger.info("WebBrowser", "WebViewFileChooseMenu(showMenu): Height=" + popupHeight);
        showPopup(parent, popupHeight, dismissListener);
    }

    public String getAcceptType() {
        return acceptType;
    }

    private void setAcceptType(String type) {
        if (type == null || type.length() == 0) type = "*/*";
        acceptType = type;
        int optionCount = 0;
        boolean visible = false;

        visible = type.contains("image") || type.contains("*/*");
        photoSelectView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
            ++optionCount;

        visible = type.contains("image") || type.contains("*/*");
        takePhotoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
            ++optionCount;

        // Example: two visible options give computeHeight(2) = 120 dp, and none give 0.
        popupHeight = computeHeight(optionCount);
    }
}
