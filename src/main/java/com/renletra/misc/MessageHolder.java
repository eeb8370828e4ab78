/*
 * Plain mutable holder: value, label, text, link and attachment are public fields that start as
 * null.
 */
package com.renletra.misc;

public class MessageHolder {
    private static final String TAG = MessageHolder.class.getSimpleName();

    public Object value = null;
    public String label = null;
    public String text = null;
    public String link = null;
    public Object attachment = null;
}
