/*
 * Asks the system media scanner to index a batch of files. scanFiles stores the paths and MIME
 * types and connects; the connection callback then asks for one scan per path. The connection
 * closes once as many completions as paths have arrived. Both arrays are read by the same index,
 * so they need the same length.
 */
package com.evtevel.extend;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.evtevel.lib.Cocos2dxHelper;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection connection = null;
    private String[] paths;
    private String[] mimeTypes;
    private int count = 0;

    public MediaScanner(Context context) {
        connection = new MediaScannerConnection(context, this);
    }

    public void scanFiles(String[] paths, String[] mimeTypes) {
        Cocos2dxHelper.nativeLogToEngine("DYMediaScanner-->scanFiles!");
        this.paths = paths;
        this.mimeTypes = mimeTypes;
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        Cocos2dxHelper.nativeLogToEngine("DYMediaScanner-->onMediaScannerConnected!");
        for (int i = 0; i < paths.length; i++) {
            connection.scanFile(paths[i], mimeTypes[i]);
        }
    }

    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        Cocos2dxHelper.nativeLogToEngine("DYMediaScanner-->onScanCompleted!");
        // Completions are counted under the object lock; the count goes back to 0 so another batch
        // can be scanned.
        count ++;
        if (count == paths.length) {
            connection.disconnect();
            count = 0;
        }
    }

}
