/*
 * Click handler that calls closeWebView on the owning forum view, whatever view was clicked.
 */
package com.renletra.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final ForumView forumView;

  CancelClickListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onClick(View view) {
    forumView.closeWebView();
  }
}
