/*
 * Requests Android runtime permissions and reports the outcome once through a PermissionCallback.
 * requestPermissionsWithMessage first drops granted permissions; if none remain it reports
 * granted, if any still warrant a system prompt it stores the activity and a request code and asks
 * the system, otherwise it posts a dialog pointing to app settings. The host Activity must forward
 * its onRequestPermissionsResult here so a pending prompt can finish. One instance tracks one
 * pending request, and PermissionStore records which permission groups have already been asked
 * for.
 */
package zxing.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PermissionHelper {
    /**
     * Code of the pending system prompt; only results carrying this code are handled.
     */
    private int requestCode = 0;
    /**
     * Non-null only while a system prompt is pending.
     */
    private Activity activity = null;
    private PermissionCallback callback = null;
    /**
     * Groups whose names match the text after the last underscore of their member permissions,
     * used for the first lookup in normalizePermission.
     */
    private static final String[] permissionGroups = {
            Manifest.permission_group.CALENDAR,
            Manifest.permission_group.CONTACTS,
            Manifest.permission_group.LOCATION,
            Manifest.permission_group.SENSORS,
            Manifest.permission_group.SMS,
            Manifest.permission_group.STORAGE
    };

    /**
     * True when nothing is denied; below API 23, or for a null array, this is always true.
     */
    public static boolean isGranted(Context context, String[] perms) {
        String[] denied = filterDenied(context, perms);
        return (denied == null || denied.length == 0);
    }

    private static String[] filterDenied(Context context, String[] perms) {
        String[] denied = null;
        // Before API 23 permissions are granted at install, so null is returned and treated as
        // nothing denied.
        if (Build.VERSION.SDK_INT < 23) {
            return denied;
        }
        List<String> perDenied = new ArrayList<String>();
        if (perms != null) {
            for (String perm : perms) {
                // Null entries are skipped rather than checked.
                if (perm == null) {
                    continue;
                }
                if (PermissionChecker.checkSelfPermission(context, perm)
                        != PackageManager.PERMISSION_GRANTED) {
                    perDenied.add(perm);
                }
            }
        }
        // From API 23 on this is never null; an empty array means everything is granted.
        return perDenied.toArray(new String[0]);
    }

    public void requestPermissions(Activity activity, String[] perms, PermissionCallback callback) {
        requestPermissionsWithMessage(activity, perms, callback, null);
    }

    public void requestPermissionsWithMessage(Activity activity, String[] perms, PermissionCallback callback, String message) {
        // Stored before branching so notifyGranted or notifyDenied can reach it, including later
        // from a dialog button.
        this.callback = callback;
        String[] denied = filterDenied(activity, perms);
        if (denied == null || denied.length == 0) {
            notifyGranted();
        } else if (!needsRationale(activity, denied)) {
            if (TextUtils.isEmpty(message)) {
                message = buildDeniedMessage(denied);
            }
            this.showSettingsDialog(activity, message);
        } else {
            this.activity = activity;
            // Seeded from the clock, nextInt(255) gives a code from 0 to 254.
            this.requestCode = new Random(System.currentTimeMillis()).nextInt(255);
            ActivityCompat.requestPermissions(activity, denied, this.requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results with another code, or arriving when no prompt is pending, are ignored.
        if (activity == null || requestCode != this.requestCode) {
            return;
        }
        boolean granted = true;
        // Any non-granted entry marks failure; an empty results array leaves granted true, so the
        // recheck below decides.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // The live recheck catches results that report success while a permission is still
        // missing.
        boolean ret = isGranted((Context) activity, permissions);
        // Cleared so a later result with the same code is ignored.
        this.activity = null;
        if (granted && ret) {
            notifyGranted();
        } else {
            notifyDenied();
        }
    }

    private void showSettingsDialog(Context context, String msg) {
        // Posting to the main looper builds the dialog on the UI thread whatever thread the
        // request came from.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new PermissionDialogTask( this, context, msg);
        handler.post(runnable);
    }

    private  String buildDeniedMessage(String[] denied) {
        String deniedMsg = null;
        if (denied != null || permissionGroups.length>=0){
            HashSet<String> groups = new HashSet<String>();
            // Each denied permission is mapped to its group and the set drops duplicates, so
            // READ_CONTACTS and WRITE_CONTACTS give one label; HashSet order is not fixed, so
            // label order may vary.
            for (String perm : denied) {
                perm = normalizePermission(perm);
                groups.add(perm);
            }
            StringBuilder msgBuilder = new StringBuilder();
            Iterator<String> iterator = groups.iterator();
            while (iterator.hasNext()) {
                String group = iterator.next();
                // Permissions with no matching case add no label; if none match, only the closing
                // instruction text remains.
                switch (group) {
                    case Manifest.permission_group.CALENDAR:
                        msgBuilder.append("日历 ");
                        break;
                    case Manifest.permission_group.CAMERA:
                        msgBuilder.append("相机 ");
                        break;
                    case Manifest.permission_group.CONTACTS:
                        msgBuilder.append("通讯录 ");
                        break;
                    case Manifest.permission_group.LOCATION:
                        msgBuilder.append("位置 ");
                        break;
                    case Manifest.permission_group.MICROPHONE:
                        msgBuilder.append("录音 ");
                        break;
                    case Manifest.permission_group.PHONE:
                        msgBuilder.append("电话 ");
                        break;
                    case Manifest.permission_group.SENSORS:
                        msgBuilder.append("传感器 ");
                        break;
                    case Manifest.permission_group.SMS:
                        msgBuilder.append("短信");
                        break;
                    case Manifest.permission_group.STORAGE:
                        msgBuilder.append("存储 ");
                        break;
                }
            }
            msgBuilder.append("权限申请被拒绝，请到 “应用信息 -> 权限” 中授予！");
            deniedMsg = msgBuilder.toString();
        }
        return deniedMsg;
    }

    /**
     * True if any permission's rationale should be shown or its group was never requested; the
     * loop never stops early, so every group seen is marked as requested. Example: the first call
     * for CAMERA marks it and leads to a system prompt, while a later call without rationale goes
     * to the settings dialog.
     */
    private  boolean needsRationale(Activity activity, String[] perms) {
        boolean needsRationale = false;
        if (perms != null) {
            for (String perm : perms) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                    needsRationale = true;
                }
                perm = normalizePermission(perm);
                if (!PermissionStore.getInstance(activity).isRequested(perm)) {
                    PermissionStore.getInstance(activity).setRequested(perm, true);
                    needsRationale = true;
                }
            }
        }
        return needsRationale;
    }

    private String normalizePermission(String perm) {
        // Example: ACCESS_FINE_LOCATION yields LOCATION, which matches the text after the last dot
        // of the LOCATION group. CAMERA has no underscore, so the whole name is compared, nothing
        // matches, and the switch below maps it.
        String rawPerm = perm.substring(perm.lastIndexOf('_') + 1);
        for (String group : permissionGroups) {
            if (rawPerm.equals(group.substring(group.lastIndexOf('.') + 1))) {
                return group;
            }
        }
        // Permissions whose suffix names no listed group are mapped here; any other permission is
        // returned unchanged.
        switch (perm) {
            case Manifest.permission.CAMERA:
                perm = Manifest.permission_group.CAMERA;
                break;
            case Manifest.permission.GET_ACCOUNTS:
                perm = Manifest.permission_group.CONTACTS;
                break;
            case Manifest.permission.RECORD_AUDIO:
                perm = Manifest.permission_group.MICROPHONE;
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.ADD_VOICEMAIL:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                perm = Manifest.permission_group.PHONE;
                break;
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
            case "android.permission.READ_CELL_BROADCASTS":
                perm = Manifest.permission_group.SMS;
                break;
        }
        return perm;
    }

    private void notifyGranted() {
        if (callback != null) {
            callback.onGranted();
            // Clearing the callback makes each request report at most once, so a later
            // notifyDenied from a dialog button does nothing.
            callback = null;
        }
    }

    /**
     * Package-private so the dialog button listeners can report denial.
     */
    final void notifyDenied() {
        if (callback != null) {
            callback.onDenied();
            callback = null;
        }
    }

    public interface PermissionCallback {
        public void onGranted();

        public void onDenied();
    }


}
