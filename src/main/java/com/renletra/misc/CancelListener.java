/*
 * Dialog button handler that reports the permission request as denied, through the owning task's
 * controller, when the button is pressed.
 */
package com.renletra.misc;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

  final SettingsDialogTask parent;

  CancelListener(SettingsDialogTask parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    parent.controller.notifyDenied();
  }
}
