/*
 * Close click on the web screen; it closes only this activity through exitActivity.
 */
package com.renletra.activity;

import android.view.View;

class WithInputToolWebCloseClickListener implements View.OnClickListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebCloseClickListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }

}
