/*
 * Static file helpers: recursive deletion of a path, taking the name after the last slash, and
 * reading a file whose text is passed through Decoder.ByteDecoder.
 */
package com.evtevel.extend;

import com.renletra.misc.Logger;

import java.io.File;

public class FileUtils {

    public static void deleteFileOrDir(String path) {
        File file = new File(path);
        deleteRecursively(file);
    }

    /**
     * Children are deleted before their directory, because File.delete removes a directory only
     * when it is empty. A missing path does nothing.
     */
    private static void deleteRecursively(File file) {

        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }

        file.delete();
    }

    /**
     * The part after the last '/', e.g. "/sdcard/a/voice.amr" gives "voice.amr".
     */
    public static String getFileName(String path) {
        // A path with no '/' gives lastIndexOf -1, so the substring starts at 0 and the whole
        // string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String readEncodedFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            // A missing file gives null, not an empty string.
            return null;
        }
        String tmp = FileReader2.readFile(f);
        Logger.log(tmp+" tmplength:"+tmp.length());
        Decoder.ByteDecoder decoder = new Decoder.ByteDecoder();
        // Appending "" turns the decoder's result into a String.
        String str = decoder.decode(tmp.getBytes())+"";
        return str;
    }
}
