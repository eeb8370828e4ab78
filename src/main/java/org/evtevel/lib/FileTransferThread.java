/*
 * Extracts the zip at sourcePath into targetPath on its own thread, so callers must start() it
 * rather than call run() to keep the work off their thread.
 */
package org.evtevel.lib;

import com.evtevel.extend.DYUtility;

final class FileTransferThread extends Thread {
    final String sourcePath;
    final String targetPath;
    final boolean overwrite;

    FileTransferThread(String sourcePath, String targetPath, boolean overwrite) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.overwrite = overwrite;
    }

    @Override
    public void run() {
        // The overwrite flag is passed through, and the two trailing booleans are fixed.
        DYUtility.unzipFile(sourcePath, targetPath, overwrite, false, true);
    }
}
