/*
 * Confirm handler that snapshots the session's selection, sets result -1 (Activity.RESULT_OK) and
 * then exits, so the selection is recorded before the activity leaves.
 */
package com.renletra.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final PhotoPreviewForResultActivity activity;

    ConfirmClickListener(PhotoPreviewForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.session.snapshotSelection();
        this.activity.setResult(-1);
        this.activity.exitActivity();
    }
}
