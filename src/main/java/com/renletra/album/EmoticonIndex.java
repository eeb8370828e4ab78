package com.renletra.album;

/**
 * The emoticons in the asset emotion.zip, read in parallel by position: the group id that prefixes
 * each archive entry ("<id>_<frame>.png"), the ticks each frame stays on screen in the preview, and
 * the name put into the text as "[name]".
 */
public class EmoticonIndex {

    public static String[] ids = {"1", "2", "3", "4"};

    public static int[][] indices = {{8, 8}, {8, 8}, {8, 8}, {8, 8}};

    public static String[] names = {"smile", "laugh", "cry", "angry"};
}
