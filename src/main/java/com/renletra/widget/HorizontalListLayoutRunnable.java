/*
 * Requests a new layout pass on the list when run, so posting it defers that request to a later
 * message.
 */
package com.renletra.widget;

class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }

}
