/*
 * Dialog button handler that opens the system app-details settings screen for this app so the user
 * can grant permissions by hand, then reports the request as denied.
 */
package com.renletra.misc;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

class GoToSettingsListener implements DialogInterface.OnClickListener {

  final SettingsDialogTask parent;

  GoToSettingsListener(SettingsDialogTask parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    //noinspection ConstantConditions
    intent.setData(Uri.parse("package:" + parent.context.getPackageName()));
    // NEW_TASK lets startActivity run from a non-activity context, and NO_HISTORY and
    // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents list.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    try {
      parent.context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(parent.context, "无法跳转到设置, 请手动授权", Toast.LENGTH_SHORT).show();
    }
    // Denial is reported even when settings opened, because nothing here observes what the user
    // changes there; a later hasAllPermissions check sees any grant made there.
    parent.controller.notifyDenied();
  }

}
