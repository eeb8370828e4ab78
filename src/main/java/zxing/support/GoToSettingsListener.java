/*
 * Positive-button handler of the settings dialog: opens this app's details page in system settings
 * so permissions can be granted by hand, or shows a short toast if no activity handles that
 * screen.
 */
package zxing.support;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class GoToSettingsListener implements DialogInterface.OnClickListener {
    final PermissionDialogTask task;
    GoToSettingsListener( PermissionDialogTask task){
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + task.context.getPackageName()));
        // NEW_TASK lets startActivity work from a non-Activity context; NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            task.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(task.context,
                    "无法跳转到设置, 请手动授权", Toast.LENGTH_SHORT).show();
        }
        // Denial is reported either way, since the helper cannot observe what happens in settings.
        task.helper.notifyDenied();
    }
}
