/*
 * Back-button handler: it tries goBackInWebView first and calls closeWebView only when that
 * returns false.
 */
package com.renletra.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final ForumView forumView;

  BackClickListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onClick(View view) {
    if (!forumView.goBackInWebView()) {
      forumView.closeWebView();
    }
  }
}
