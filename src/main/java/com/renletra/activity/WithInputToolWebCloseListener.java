/*
 * Click handler that ends the whole flow by finishing every activity on AppManager's stack.
 */
package com.renletra.activity;

import android.view.View;

import com.renletra.manager.AppManager;

class WithInputToolWebCloseListener implements View.OnClickListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebCloseListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppManager.getInstance(activity).getActivityStack().finishAll();
    }

}
