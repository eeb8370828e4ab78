/*
 * Shows an alert dialog on the shared activity from the given labels, title and message. A press
 * goes back to the engine through Cocos2dxHelper.onAlertClick, carrying the id stored at the same
 * index in buttonIds as the pressed label.
 */
package org.evtevel.lib;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

final class AlertDialogTask implements Runnable {
    final String[] buttonLabels;
    final String title;
    final String message;
    /**
     * Ids are matched to buttonLabels by position: the positive button reports the id at index 0
     * and the negative button the id at index 1.
     */
    final int[] buttonIds;
    final boolean cancelable;

    AlertDialogTask(String[] buttonLabels, String title, String message, int[] buttonIds, boolean cancelable) {
        this.buttonLabels = buttonLabels;
        this.title = title;
        this.message = message;
        this.buttonIds = buttonIds;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxHelper.activity, Resource.Style.Theme_AppCompat_Light_Dialog_Alert);
        // One or two labels become standard positive and negative buttons. With zero labels no
        // title, message or button is set, so only the cancelable flag applies.
        if (buttonLabels.length < 3) {
            if (buttonLabels.length >= 1) {
                builder.setTitle(title).setMessage(message);
                builder.setPositiveButton(buttonLabels[0], new PositiveButtonListener(this));
            }
            if (buttonLabels.length >= 2) {
                builder.setNegativeButton(buttonLabels[1], new NegativeButtonListener(this));
            }
        } else {
            // Three or more labels become a list under the message, as in EngineMessageHandler.showButtonsDialog.
            TextView messageView = new TextView(Cocos2dxHelper.activity);
            messageView.setText(message);
            builder.setTitle(title).setView(messageView).setItems(buttonLabels, new ItemButtonListener(this));
        }
        builder.setCancelable(cancelable);
        builder.show();
    }
}
