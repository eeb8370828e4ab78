/*
 * Hands PageReadyRunnable to the activity's UI thread, so this runnable may itself run on any
 * thread.
 */
package com.renletra.view;

class ShowPageRunnable implements Runnable {
  final ForumView.MyWebViewClient client;

  ShowPageRunnable(ForumView.MyWebViewClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    client.forumView.activity.runOnUiThread(new PageReadyRunnable(this));
  }
}
