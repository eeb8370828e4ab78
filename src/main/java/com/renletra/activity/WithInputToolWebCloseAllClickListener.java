/*
 * Close-all click on the web screen; it finishes every activity on AppManager's stack, not just
 * this one.
 */
package com.renletra.activity;

import android.view.View;

import com.renletra.manager.AppManager;

class WithInputToolWebCloseAllClickListener implements View.OnClickListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebCloseAllClickListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppManager.getInstance(activity).getActivityStack().finishAll();
    }

}
