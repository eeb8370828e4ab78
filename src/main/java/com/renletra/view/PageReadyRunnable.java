/*
 * Resets the page on the UI thread. It skips everything when rootView is null; otherwise it shows
 * the loading bar and refresh layout, keeps the loading bar, hides the toolbar and loads
 * about:blank.
 */
package com.renletra.view;

import android.view.View;

class PageReadyRunnable implements Runnable {
  final ShowPageRunnable parent;

  PageReadyRunnable(ShowPageRunnable parent) {
    this.parent = parent;
  }

  public void run() {
    if (parent.client.forumView.rootView != null) {
      parent.client.forumView.loadingBar.setVisibility(View.VISIBLE);
      parent.client.forumView.refreshLayout.setVisibility(View.VISIBLE);
      parent.client.forumView.keepLoadingBar = true;
      parent.client.forumView.hideToolBar();
      parent.client.forumView.webView.loadUrl("about:blank");
    }
  }
}
