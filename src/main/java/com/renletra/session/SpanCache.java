/*
 * Caches emoticon entries keyed by emoticon type and turns their description text back into image
 * spans. getSpannable registers a type with its description and returns the description;
 * asSpannable later takes that text, finds the entry through the base class's reverse index and
 * renders a SpannableString whose whole length is covered by the emoticon image.
 */
package com.renletra.session;

import android.content.Context;
import android.text.SpannableString;

import com.renletra.span.EmoticonSpan;

public class SpanCache extends ContentCache {

    public SpanCache(Context ctx) {
        super(ctx, "@!#[1]&[\\w\\$\\#\\=\\.\\-]+#!@", 2);
    }

    /**
     * Example: getSpannable("12", "[smile]") stores an entry under "12", maps "[smile]" to "12"
     * and returns "[smile]". Because the key is the type alone, a later call with "12" and other
     * text still returns "[smile]".
     */
    public String getSpannable(String type, String valueText) {
        return lookupOrCreate("", type, valueText);
    }

    @Override
    protected String lookupOrCreate(String entryKey, Object... args) {
        String cacheKey = this.buildKey(args);
        SpanEntry entry = (SpanEntry) this.entries.get(cacheKey);
        String messageText;
        if (entry != null) {
            messageText = entry.getText();
        } else {
            entry = newEntry(args);
            messageText = entry.getSpan().getDescription();
            entry.setText(messageText);
            entry.setKey(entryKey);
            this.entries.put(cacheKey, entry);
            this.keyIndex.put(messageText, cacheKey);
        }
        return messageText;
    }

    @Override
    protected String buildKey(Object... args) {
        return (String) args[0];
    }

    @Override
    protected String buildText(Object... args) {
        // Not called by this class's lookupOrCreate.
        return "";
    }

    @Override
    protected Object createEntry(Object... args) {
        return newEntry(args);
    }

    /**
     * args[0] is the image type and args[1] the description; the range 0 to the description length
     * makes the span cover the whole text.
     */
    protected SpanEntry newEntry(Object... args) {
        SpanEntry entry = new SpanEntry(this.context);
        EmoticonSpan span = entry.getSpan();

        String type = (String) args[0];
        span.setImageName(type);
        String description = (String) args[1];
        span.setDescription(description);
        span.setRange(0, description.length());

        return entry;
    }

    /**
     * Returns null for text never produced by getSpannable.
     */
    public SpannableString asSpannable(String text) {
        SpanEntry entry = (SpanEntry) lookup(text);
        return entry == null ? null : entry.toSpannable();
    }

    public static class SpanEntry extends CacheEntry {

        private Context context = null;
        private String label = "";
        private EmoticonSpan span = null;

        public SpanEntry(Context context) {
            this.context = context;
            this.span = new EmoticonSpan(true);
        }

        //getters & setters
        public EmoticonSpan getSpan() {
            return span;
        }

        //utilities
        public SpannableString toSpannable() {
            String descriptiveText = span.getDescription();
            SpannableString retVal = new SpannableString(descriptiveText);
            span.applyTo(this.context, retVal);
            span.reset();
            return retVal;
        }
    }
}
