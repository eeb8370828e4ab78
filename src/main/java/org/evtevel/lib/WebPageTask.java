package org.evtevel.lib;

import com.renletra.activity.ActivityLauncher;

final class WebPageTask implements Runnable {
    final String url;
    final boolean hasHead;

    WebPageTask(String url, boolean hasHead) {
        this.url = url;
        this.hasHead = hasHead;
    }

    @Override
    public void run() {
        ActivityLauncher.openWebPage(Cocos2dxHelper.activity, url, hasHead);
    }
}
