package com.evtevel.extend;

import java.io.File;

/**
 * A local file to upload. The three ints and the option travel with the file; the uploader reads
 * only the path, its directory and its name.
 */
public class FileTarget {
    final int type;
    final int offset;
    final int length;
    final String path;
    final int option;

    public FileTarget(int type, int offset, int length, String path, int option) {
        this.type = type;
        this.offset = offset;
        this.length = length;
        this.path = path;
        this.option = option;
    }

    public String getPath() {
        return path;
    }

    /**
     * The folder holding the file, ending with a separator, e.g. "/sdcard/a/" for
     * "/sdcard/a/voice.amr".
     */
    public String getDirectory() {
        String parent = new File(path).getParent();
        return parent == null ? "" : parent + File.separator;
    }

    public String getName() {
        return new File(path).getName();
    }
}
