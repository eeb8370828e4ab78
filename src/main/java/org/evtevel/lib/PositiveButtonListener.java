/*
 * Handles the positive button of an AlertDialogTask dialog by sending buttonIds[0], the id paired
 * with the first label, to Cocos2dxHelper.onAlertClick.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class PositiveButtonListener implements DialogInterface.OnClickListener {
    final AlertDialogTask dialogTask;

    PositiveButtonListener(AlertDialogTask alertTask) {
        dialogTask = alertTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Cocos2dxHelper.onAlertClick(dialogTask.buttonIds[0]);
    }
}
