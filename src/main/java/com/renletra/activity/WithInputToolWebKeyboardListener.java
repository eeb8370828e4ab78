/*
 * Watches keyboard show and hide changes and, only while the toolbar panel is shown, posts a task
 * that restores the toolbar mode.
 */
package com.renletra.activity;

import com.renletra.widget.OnStateChangeListener;

class WithInputToolWebKeyboardListener implements OnStateChangeListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebKeyboardListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean show, int heightDiff) {
        if (activity.toolBar.isPanelShown()) {
            // Posting runs the restore later on the UI thread, after this callback returns; show
            // and heightDiff are not read.
            activity.resizeLayout.post(new WithInputToolWebKeyboardRunnable(this));
        }
    }

}
