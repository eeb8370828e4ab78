/*
 * Base for caches that turn an argument list into a text string and keep one entry per cache key.
 * Subclasses supply how the key, text and entry are built; lookupOrCreate returns the cached text
 * or builds a new entry, and lookup maps a previously produced text back to its entry. Entries
 * must extend CacheEntry, since the base casts to it.
 */
package com.renletra.session;

import android.content.Context;

import com.renletra.misc.OrderedCache;

public abstract class ContentCache<T> {

    protected Context context = null;

    private int cacheKind = -1;

    /**
     * Entries keyed by the cache key that buildKey derives from the arguments.
     */
    protected OrderedCache<String, T> entries = null;
    /**
     * Reverse index from produced text to cache key, which is what lets lookup start from display
     * text.
     */
    protected OrderedCache<String, String> keyIndex = null;
    private String cacheName = null;

    private String suffix = "\u202C";

    protected ContentCache(Context con, String name, int kind) {
        this.context = con;
        this.cacheName = name;
        this.cacheKind = kind;

        this.entries = new OrderedCache<>();
        this.keyIndex = new OrderedCache<>();

        this.suffix = "\u202C";
    }

    /**
     * Two steps: text to cache key, then cache key to entry; a null key or a text never produced
     * returns null.
     */
    protected T lookup(String key) {
        T entryData = null;
        if (key != null) {
            String entryKey = keyIndex.get(key);
            entryData = entryKey == null ? null : entries.get(entryKey);
        }
        return entryData;
    }

    /**
     * Example: first call with args whose key is "k" builds text "t", stores entry under "k" and
     * maps "t" to "k"; a second call with the same key returns "t" without building anything. A T
     * not extending CacheEntry fails here with ClassCastException.
     */
    protected String lookupOrCreate(String entryKey, Object... args) {
        String cacheKey = this.buildKey(args);
        T entry = this.entries.get(cacheKey);
        String messageText;
        if (entry != null) {
            messageText = ((CacheEntry) entry).getText();
        } else {
            messageText = this.buildText(args);
            entry = this.createEntry(args);
            ((CacheEntry) entry).setText(messageText);
            ((CacheEntry) entry).setKey(entryKey);
            this.entries.put(cacheKey, entry);
            // If two keys produce the same text, the later key wins in the reverse index.
            this.keyIndex.put(messageText, cacheKey);
        }
        return messageText;
    }

    protected abstract String buildKey(Object... args);
    protected abstract String buildText(Object... args);
    protected abstract T createEntry(Object... args);

    public static abstract class CacheEntry {

        private String separator = "\n";
        private String text = "";
        private String key = "";
        private String extra = "";

        //getters and setters
        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
