/*
 * Handles the negative button of an AlertDialogTask dialog by sending buttonIds[1], the id paired
 * with the second label, to Cocos2dxHelper.onAlertClick.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class NegativeButtonListener implements DialogInterface.OnClickListener {
    final AlertDialogTask dialogTask;

    NegativeButtonListener(AlertDialogTask alertTask) {
        dialogTask = alertTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Cocos2dxHelper.onAlertClick(dialogTask.buttonIds[1]);
    }
}
