/*
 * When the grid adapter reports a change, the result-mode select screen is rebuilt by calling the
 * activity's initialize.
 */
package com.renletra.activity;

import com.renletra.adapter.PhotoGridAdapter;

class PhotoSelectForResultRefreshListener implements PhotoGridAdapter.OnChangeListener {

    final PhotoSelectForResultActivity activity;

    PhotoSelectForResultRefreshListener(PhotoSelectForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.initialize();
    }

}
