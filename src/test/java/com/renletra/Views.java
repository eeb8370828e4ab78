package com.renletra;

import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.view.*;
import android.widget.*;

/** Finding views in a tree, and a user's tap on an item of a list or grid. */
public final class Views {
    private Views() {
    }

    /** The first shown view of that type, depth first (null if none), once pending layout has run. */
    public static <T extends View> T find(View root, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return search(root, type);
    }

    private static <T extends View> T search(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = search(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item at position, as the list does when a finger lifts on its row. */
    public static void tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to five seconds for what loads in the background and is posted to the main thread. */
    public static void await(java.util.function.BooleanSupplier done, String what) {
        testing.GameHost.until(what, done);
    }

    /** Taps the row or button of that id in the menu shown last. */
    public static void tapMenu(int id) {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        app.getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }
}
