/*
 * Routes every touch on the view to the list's gesture detector and returns its result, so events
 * it does not consume reach other handlers.
 */
package com.renletra.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener {

    final HorizontalListView listView;

    HorizontalListTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = listView.gestureDetector.onTouchEvent(event);
        return handled;
    }

}
