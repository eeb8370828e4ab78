/*
 * Reacts to keyboard state changes, ignoring both the visibility flag and the height. When the bar
 * controller's panel is shown, it defers restoreMode through resizeLayout.post; otherwise it does
 * nothing.
 */
package com.renletra.view;

import com.renletra.widget.OnStateChangeListener;

class KeyboardVisibilityListener implements OnStateChangeListener {
  final ForumView forumView;

  KeyboardVisibilityListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onStateChanged(boolean visible, int visibleHeight) {
    if (!forumView.barController.isPanelShown()) {
      return;
    }

    forumView.resizeLayout.post(new KeyboardLayoutRunnable(this));
  }
}
