package com.renletra.session;

import android.app.Activity;

/**
 * Holds the emoticon span cache of one input bar.
 */
public class SpanCacheHolder {

    private final SpanCache cache;

    public SpanCacheHolder(Activity activity) {
        cache = new SpanCache(activity);
    }

    public SpanCache getCache() {
        return cache;
    }
}
