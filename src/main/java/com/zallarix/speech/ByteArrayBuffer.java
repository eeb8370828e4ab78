package com.zallarix.speech;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer that grows as recorded chunks are appended.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {
    public void append(byte[] data, int length) {
        write(data, 0, length);
    }
}
