package org.evtevel.lib;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download started in the embedded web view is handed to the system (browser or downloader).
 */
class DownloadHandler implements DownloadListener {
    final EngineMessageHandler owner;

    DownloadHandler(EngineMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            owner.activityRef.get().startActivity(intent);
        } catch (Exception ex) {
            Cocos2dxHelper.nativeLogErrToEngine("Exception->onDownloadStart:" + ex.getMessage());
        }
    }
}
