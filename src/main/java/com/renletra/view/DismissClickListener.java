/*
 * Click handler that calls closeWebView on the owning forum view, regardless of the clicked view.
 */
package com.renletra.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final ForumView forumView;

  DismissClickListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onClick(View view) {
    forumView.closeWebView();
  }
}
