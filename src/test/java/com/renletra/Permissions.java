package com.renletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.renletra.misc.PermissionStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** The system's permission prompt: takes the activity's pending request and answers it. */
public final class Permissions {
    private Permissions() {
    }

    /** Forgets which permission groups were asked before (the store of an earlier test's app). */
    public static void reset() {
        ReflectionHelpers.setStaticField(PermissionStore.class, "instance", null);
    }

    /** Answers the prompt the activity started last (all granted or all denied); returns what it asked for. */
    public static List<String> answer(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        if (ask == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction())) {
            throw new AssertionError("no permission prompt, got " + (ask == null ? null : ask.intent));
        }
        shadowOf(activity).getNextStartedActivity();
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        activity.onRequestPermissionsResult(ask.requestCode, names, results);
        return Arrays.asList(names);
    }
}
