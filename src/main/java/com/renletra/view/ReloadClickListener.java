/*
 * Click handler that reloads the forum view's url into its web view, ignoring the clicked view.
 */
package com.renletra.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
  final ForumView forumView;

  ReloadClickListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onClick(View view) {
    forumView.webView.loadUrl(forumView.url);
  }
}
