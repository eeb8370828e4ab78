/*
 * Deferred step posted by KeyboardVisibilityListener. It restores the bar controller's mode on the
 * UI thread.
 */
package com.renletra.view;

class KeyboardLayoutRunnable implements Runnable {
  final KeyboardVisibilityListener parent;

  KeyboardLayoutRunnable(KeyboardVisibilityListener parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.forumView.barController.restoreMode();
  }
}
