/*
 * Long-press handler for one preview image: it opens a PhotoPreviewMenu for the stored URL,
 * anchored on the window's decor view, but only when the owning activity's type is 3.
 */
package com.renletra.activity;

import android.view.View;

import com.renletra.widget.PhotoPreviewMenu;

/**
 * 图片长按处理
 */

class ImageLongClickListener implements View.OnLongClickListener {

    /**
     * 所属活动
     */
    final PhotoPreviewForResultActivity activity;

    /**
     * 当前URL
     */
    final String url;

    /**
     * 构造函数
     * @param activity 活动
     * @param url 当前URL
     */
    ImageLongClickListener(PhotoPreviewForResultActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public boolean onLongClick(View arg0) {
        if (activity.type == 3) { // 网络路径
            // 弹出图片菜单
            PhotoPreviewMenu.create(activity, activity.getWindow().getDecorView(),
                    url);
        }
        // Returns true for every type, so the long press is consumed even when no menu opens.
        return true;
    }
}
