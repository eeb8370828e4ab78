/*
 * Calls the select activity's initialize each time the photo grid adapter reports a change.
 */
package com.renletra.activity;

import com.renletra.adapter.PhotoGridAdapter;

class PhotoSelectRefreshListener implements PhotoGridAdapter.OnChangeListener {

    final PhotoSelectActivity activity;

    PhotoSelectRefreshListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.initialize();
    }

}
