/*
 * Reacts to adapter notices for HorizontalListView. Both paths clear the data-checked flag and
 * touch state, then redraw and relayout. onChanged marks the data as changed, while onInvalidated
 * calls reset on the list instead.
 */
package com.renletra.widget;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        this.listView.dataChanged = true;
        this.listView.dataStateChecked = false;
        this.listView.resetTouchState();
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.listView.dataStateChecked = false;
        this.listView.resetTouchState();
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }

}
