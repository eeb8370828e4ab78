package com.renletra.album;

/**
 * One frame of an emoticon: the image file's bytes as read from the emoticon archive.
 */
public class EmoticonData {
    public byte[] bytes;
}
