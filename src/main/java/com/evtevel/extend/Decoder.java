package com.evtevel.extend;

/**
 * The files read through FileUtils.readEncodedFile hold data that the project keeps hidden. This
 * decoder decodes nothing: it passes the bytes through as they are.
 */
public class Decoder {

    public static class ByteDecoder {

        public Object decode(byte[] data) {
            return new String(data);
        }
    }
}
