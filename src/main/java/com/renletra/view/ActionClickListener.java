/*
 * Click handler that calls finishAll on the activity stack of the shared AppManager instance,
 * regardless of which view was clicked.
 */
package com.renletra.view;

import android.view.View;

import com.renletra.manager.AppManager;

class ActionClickListener implements View.OnClickListener {
  final ForumView forumView;

  ActionClickListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onClick(View view) {
    AppManager.getInstance().getActivityStack().finishAll();
  }
}
