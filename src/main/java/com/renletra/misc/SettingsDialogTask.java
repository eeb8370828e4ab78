/*
 * Runnable that shows the modal dialog explaining denied permissions and offers two choices: open
 * settings or cancel. Both buttons report denial to the controller through listeners that are
 * given this task.
 */
package com.renletra.misc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

class SettingsDialogTask implements Runnable {

  final PermissionController controller;
  final Context context;
  final String message;

  SettingsDialogTask(PermissionController controller, Context context, String message) {
    this.controller = controller;
    this.context = context;
    this.message = message;
  }

  @Override
  public void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message);
    builder.setPositiveButton("去手动授权", new GoToSettingsListener(this));
    builder.setNegativeButton("取消", new CancelListener(this));
    Dialog dialog = builder.create();
    // Neither the back button nor an outside touch can close the dialog, so the callback is
    // resolved only through one of the two buttons.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }
}
