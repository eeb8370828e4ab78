package com.renletra.misc;

import android.support.v4.content.FileProvider;

/**
 * The app's file provider, declared in the manifest under the authority
 * "<package>.fileprovider"; it shares camera output and saved images as content:// Uris.
 */
public class MyFileProvider extends FileProvider {
}
