/*
 * Runtime-permission flow for Android M and later. requestPermissionsWithMessage finds which
 * permissions are not yet granted, then takes one of three paths: report success at once, show a
 * dialog pointing to the app's settings when no rationale applies, or ask the system and wait. The
 * system's answer must reach the static forwardResult, which passes it to the controller saved in
 * pending. onRequestPermissionsResult then turns that answer into at most one PermissionCallback
 * call. PermissionStore records which permission groups were already requested, so a group's first
 * request goes to the system dialog.
 */
package com.renletra.misc;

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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PermissionController {

    /**
     * Random code of the outstanding request, from 0 to 254; results carrying any other code are
     * ignored.
     */
    private int requestCode = 0;
    /**
     * Non-null only while a system request is outstanding, and cleared when its result is handled.
     */
    private Activity activity = null;
    /**
     * Cleared after the first notification, so a request's callback fires at most once.
     */
    private PermissionCallback callback = null;

    /**
     * The controller whose request waits for the system's answer; hosts hand that answer on
     * through forwardResult.
     */
    private static PermissionController pending = null;

    /**
     * Hosts call this from their permission-result callback. It does nothing until a request has
     * been made. After a result is handled, the saved controller's null activity stops any repeat.
     */
    public static void forwardResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pending != null) {
            pending.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Groups whose last name segment matches the part after the last underscore in their
     * permissions' names; toPermissionGroup checks these before its switch.
     */
    private static final String[] PERMISSION_GROUPS = {
            "android.permission-group.CALENDAR",
            "android.permission-group.CONTACTS",
            "android.permission-group.LOCATION",
            "android.permission-group.SENSORS",
            "android.permission-group.SMS",
            "android.permission-group.STORAGE"
    };

    /**
     * Below Android M, getDeniedPermissions returns null, which counts as all granted here.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        String[] deniedList = getDeniedPermissions(context, permissions);
        if (deniedList == null || deniedList.length == 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the non-null permissions that are not currently granted, in input order. A null
     * array gives an empty result. Before M it returns null, since permissions are granted at
     * install there.
     */
    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        List<String> mDeniedList = new ArrayList<String>();
        if (permissions != null) {
            for (String permission: permissions) {
                if (permission != null) {
                    int result = PermissionChecker.checkSelfPermission(context, permission);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        mDeniedList.add(permission);
                    }
                }
            }
        }

        return mDeniedList.toArray(new String[] {});
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermissionsWithMessage(activity, permissions, callback, null);
    }

    /**
     * message replaces the generated settings-dialog text when it is non-empty; it is not used on
     * the other paths.
     */
    public void requestPermissionsWithMessage(Activity activity, String[] permissions, PermissionCallback callback,  String message) {
        this.callback = callback;

        Logger.debug("Permission", "PermissionController, request permissions " + Arrays.toString(permissions));
        String[] deniedList = getDeniedPermissions(activity, permissions);
        Logger.debug("Permission", "PermissionController, deniedPermissions " + Arrays.toString(deniedList));
        // Nothing is missing, so onGranted fires synchronously before this method returns.
        if (deniedList == null || deniedList.length == 0) {
            Logger.debug("qrCode", "deniedPermissions is null");
            notifyGranted();
            return;
        }

        // When there is no rationale and every group was requested before, the request is treated
        // as refused and the user is sent to settings instead of the system dialog.
        if (!shouldShowRationale(activity, deniedList)) {
            if (TextUtils.isEmpty(message)) {
                message = buildDeniedMessage(deniedList);
            }
            showSettingsDialog(activity, message);
            return;
        }

        this.activity = activity;
        Random rand = new Random(System.currentTimeMillis());
        requestCode = rand.nextInt(255);
        // This log line calls shouldShowRationale again, and by now the groups are already marked
        // as requested in PermissionStore.
        Logger.debug("Permission",
                "PermissionController, requestPermission, code="
                        + requestCode + ": " + Arrays.toString(deniedList)
                        + ", " + shouldShowRationale(activity, deniedList));
        // Registers this controller as the receiver for forwardResult before the system dialog
        // opens; a later request from another controller replaces it.
        pending = this;
        ActivityCompat.requestPermissions(activity, deniedList, requestCode);

    }

    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {

        // Ignores results when no request is outstanding or when the code differs, such as a
        // result meant for another part of the app.
        if (activity == null || requestCode != this.requestCode) {
            return;
        }

        Logger.info("Permission",
                "PermissionController, onRequestPermissionsResult, code: " + requestCode
                        + ", " + Arrays.toString(permissions)
                        + ", ret:" + Arrays.toString(grantResults));

        // Granted only if at least one result came back and every result is PERMISSION_GRANTED. An
        // empty array, as for a cancelled request, counts as denied.
        boolean hasResult = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                hasResult = false;
                break;
            }
        }

        // The live permission state is re-checked as well, so both the reported results and the
        // current check must agree.
        boolean hasPermision = hasAllPermissions(activity, permissions);
        // Clearing activity before notifying makes any repeated delivery of this result return
        // early.
        activity = null;
        if (hasResult && hasPermision) {
            notifyGranted();
        } else {
            notifyDenied();
        }
    }

    /**
     * Posts to the main looper so the dialog is built on the UI thread, whatever thread the
     * request came from.
     */
    private void showSettingsDialog(final Context context, final String message) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new SettingsDialogTask(this, context, message);
        mainHandler.post(myRunnable);
    }

    private String buildDeniedMessage(final String[] permissions) {
        if (permissions == null && permissions.length < 0) {
            return null;
        }

        // Groups are collected in a HashSet, so each name appears once and in no fixed order.
        // Groups outside the switch, including permissions that map to themselves, add no text.
        Set<String> groupSet = new HashSet<String>();
        for (String permission: permissions) {
            String group = toPermissionGroup(permission);
            groupSet.add(group);
        }

        StringBuilder builder = new StringBuilder();
        for (String permissionGroup : groupSet) {
            switch (permissionGroup) {
                case Manifest.permission_group.MICROPHONE:
                    builder.append("录音 ");
                    break;
                case Manifest.permission_group.CAMERA:
                    builder.append("相机 ");
                    break;
                case Manifest.permission_group.STORAGE:
                    builder.append("存储 ");
                    break;
                case Manifest.permission_group.CONTACTS:
                    builder.append("通讯录 ");
                    break;
                case Manifest.permission_group.PHONE:
                    builder.append("电话 ");
                    break;
                case Manifest.permission_group.SMS:
                    builder.append("短信");
                    break;
                case Manifest.permission_group.SENSORS:
                    builder.append("传感器 ");
                    break;
                case Manifest.permission_group.LOCATION:
                    builder.append("位置 ");
                    break;
                case Manifest.permission_group.CALENDAR:
                    builder.append("日历 ");
                    break;
            }
        }
        return builder.append("权限申请被拒绝，请到 “应用信息 -> 权限” 中授予！").toString();
    }

    /**
     * Returns true when any permission has a system rationale or belongs to a group never
     * requested before. It also marks each group as requested, so a group's first request returns
     * true and records it.
     */
    private boolean shouldShowRationale(Activity activity, String[] deniedPermissions) {
        boolean shouldShow = false;
        if (deniedPermissions == null) {
            return shouldShow;
        }

        for (String permission : deniedPermissions) {
            Logger.debug("Permission", "PermissionController, shouldShowRequest " + permission + ": "
                    + ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                shouldShow = true;
            }
            String group = toPermissionGroup(permission);
            if (!PermissionStore.getInstance(activity).isRequested(group)) {
                Logger.debug("Permission", permission + " is has not request before, in group " + group);
                PermissionStore.getInstance(activity).setRequested(group, true);
                shouldShow = true;
            }
        }

        return shouldShow;
    }

    private String toPermissionGroup(String permission) {
        // Takes the text after the last underscore and matches it to a group's last segment; for
        // example, ACCESS_FINE_LOCATION gives LOCATION and so android.permission-group.LOCATION.
        // CAMERA has no underscore, so the whole name is compared, no group matches, and the
        // switch below maps it.
        String suffix = permission.substring(permission.lastIndexOf('_') + 1);
        for (String group : PERMISSION_GROUPS) {
            if (suffix.equals(group.substring(group.lastIndexOf('.') + 1))) {
                return group;
            }
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return Manifest.permission_group.CAMERA;
            case Manifest.permission.GET_ACCOUNTS:
                return Manifest.permission_group.CONTACTS;
            case Manifest.permission.RECORD_AUDIO:
                return Manifest.permission_group.MICROPHONE;
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
            case "android.permission.READ_CELL_BROADCASTS":
                return Manifest.permission_group.SMS;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return Manifest.permission_group.PHONE;
        }

        // Unknown permissions are returned as their own group name, so PermissionStore tracks each
        // of them separately.
        return permission;
    }

    private void notifyGranted() {
        if (this.callback != null) {
            this.callback.onGranted();
            this.callback = null;
        }
    }

    /**
     * Package-private so the settings dialog's buttons can report denial.
     */
    final void notifyDenied() {
        if (this.callback != null) {
            this.callback.onDenied();
            this.callback = null;
        }
    }

    public interface PermissionCallback {

        void onGranted();

        void onDenied();
    }
}
