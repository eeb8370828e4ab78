/*
 * Tracks open activities in push order so they can all be closed together. finishAll finishes them
 * newest first, empties the list, then fires the state listener held by AppManager once and clears
 * it.
 */
package com.renletra.session;

import com.renletra.activity.BaseActivity;
import com.renletra.manager.AppManager;

import java.util.ArrayList;

public class ActivityStack {

    private ArrayList<BaseActivity> activities;

    public ActivityStack() {
        this.activities = new ArrayList<>();
    }

    public void push(BaseActivity activity) {
        activities.add(activity);
    }

    public void remove(BaseActivity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Walks from the end so the most recently pushed activity is finished first.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        activities.clear();
        // Setting the listener to null afterwards means it fires at most once per registration.
        if (AppManager.getStateListener() != null) {
            AppManager.getStateListener().execute();
            AppManager.setStateListener(null);
        }
    }
}
