package com.evtevel.extend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Key-value record kept in a small properties file, so an interrupted upload can resume. Every
 * put writes the file at once.
 */
public class ResumeStore {
    final File file;
    final Properties values = new Properties();

    public ResumeStore(String dir, String fileName) {
        this.file = new File(dir, fileName);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Null when the key was never stored.
     */
    public String get(String key) {
        return values.getProperty(key);
    }

    public void put(String key, String value) {
        values.setProperty(key, value);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            values.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void delete() {
        values.clear();
        file.delete();
    }
}
