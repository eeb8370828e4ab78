/*
 * Reads the display cutout of a decor view and reports its size to the engine under the parent
 * NotchQueryTask's action, filling the notchInfo table it was handed.
 */
package org.evtevel.lib;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;

import java.util.Hashtable;
import java.util.List;

class CutoutQueryTask implements Runnable {
    final NotchQueryTask parentTask;
    final View decorView;
    final Hashtable result;

    CutoutQueryTask(NotchQueryTask parentTask, View decorView, Hashtable result) {
        this.parentTask = parentTask;
        this.decorView = decorView;
        this.result = result;
    }

    @Override
    public void run() {
        DisplayCutout cutout = decorView.getRootWindowInsets().getDisplayCutout();
        List<Rect> list = cutout == null ? null : cutout.getBoundingRects();
        // A missing cutout and an empty list of rects are both reported as no notch.
        if (list != null && list.size() != 0) {
            // Each rect overwrites width and height, so with several cutouts only the last one in
            // the list is reported.
            for (Rect rect : list) {
                result.put("width", String.valueOf(rect.width()));
                result.put("height", String.valueOf(rect.height()));
            }
            result.put("ret", "success");
        } else {
            result.put("ret", "error");
            result.put("error", "has not notch");
        }
        Cocos2dxHelper.nativeAndroidDoMisc(parentTask.action, result);
    }
}
