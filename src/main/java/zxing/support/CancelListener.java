/*
 * Negative-button handler of the settings dialog: reports a denial through the task's helper,
 * which fires the callback once and clears it.
 */
package zxing.support;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final PermissionDialogTask task;
    CancelListener(PermissionDialogTask task){
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.helper.notifyDenied();
    }
}
