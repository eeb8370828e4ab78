package org.evtevel.lib;

import android.content.DialogInterface;

class ItemButtonListener implements DialogInterface.OnClickListener {
    final AlertDialogTask dialogTask;

    ItemButtonListener(AlertDialogTask alertTask) {
        dialogTask = alertTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reports the id of the clicked list item's label.
        Cocos2dxHelper.onAlertClick(dialogTask.buttonIds[which]);
    }
}
