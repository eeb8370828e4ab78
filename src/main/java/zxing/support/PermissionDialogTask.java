/*
 * Runnable posted to the main looper that builds and shows the permission dialog with the given
 * message, a go-to-settings button and a cancel button, each wired back to the helper.
 */
package zxing.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

class PermissionDialogTask implements Runnable {
    final Context context;
    final String message;
    final PermissionHelper helper;

    PermissionDialogTask(PermissionHelper helper, Context context, String message){
        this.helper = helper;
        this.context = context;
        this.message = message;
    }
    @Override
    public void run()

    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("去手动授权", new GoToSettingsListener(this));
        builder.setNegativeButton("取消", new CancelListener(this));
        Dialog dialog = builder.create();
        // Back presses and outside touches cannot dismiss the dialog, so one of the two buttons
        // always ends it and reports denial.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
