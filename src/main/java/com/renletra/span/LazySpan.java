/*
 * Defers creating a text span object until it is first needed and caches it. A subclass supplies
 * createSpan; applyTo creates the span if required and attaches it to a SpannableString over the
 * range set by setRange, and reset drops the cached object so the next use builds a fresh one.
 */
package com.renletra.span;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

public abstract class LazySpan {

    private int spanFlag = -1;
    protected int start = -1;
    protected int end = -1;

    private String tag = "";

    public LazySpan(int flag) {
        this.spanFlag = flag;
    }

    private Object cachedSpan = null;
    private boolean created = false;

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    protected abstract Object createSpan(Context context);

    /**
     * A null result is not cached, so createSpan runs again on the next call.
     */
    public Object getSpan(Context context) {
        if (cachedSpan == null) {
            cachedSpan = createSpan(context);
        }
        return cachedSpan;
    }

    /**
     * setRange must be called first; with the default -1 bounds or a range past the text, the
     * IndexOutOfBoundsException is printed and the span is not attached.
     */
    public void applyTo(Context context, SpannableString spannable) {
        if (cachedSpan == null) {
            this.getSpan(context);
        }
        try {
            spannable.setSpan(this.cachedSpan, this.getStart(), this.getEnd(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        this.cachedSpan = null;
    }
}
