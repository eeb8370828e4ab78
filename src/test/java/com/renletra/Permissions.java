package com.renletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.*;

import com.renletra.misc.*;

import org.robolectric.*;
import org.robolectric.util.*;
import org.robolectric.shadows.*;

import java.util.*;

/** The system's permission prompt: takes the activity's pending request and answers it. */
public final class Permissions {
    private Permissions() {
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
