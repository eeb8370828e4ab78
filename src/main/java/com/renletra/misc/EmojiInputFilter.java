package com.renletra.misc;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.renletra.widget.CCEditText;

/**
 * Limits an edit box to maxText characters and maxEmoji emoticons (image spans). An insertion that
 * would pass the emoticon limit is refused whole; one that would pass the text limit is cut, at
 * the start of an emoticon rather than through its text.
 */
public class EmojiInputFilter implements InputFilter {

    private final CCEditText editText;
    private final int maxEmoji;
    private final int maxText;

    /**
     * The context is not needed and may be null.
     */
    public EmojiInputFilter(Context context, CCEditText editText, int maxEmoji, int maxText) {
        this.editText = editText;
        this.maxEmoji = maxEmoji;
        this.maxText = maxText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int newEmoji = source instanceof Spanned ? countEmoji((Spanned) source, start, end) : 0;
        if (newEmoji > 0 && countEmojiOutside(dest, dstart, dend) + newEmoji > maxEmoji) {
            Logger.info("EmojiInputFilter, emoticon limit " + maxEmoji + " reached");
            return "";
        }
        int room = maxText - (dest.length() - (dend - dstart));
        if (end - start <= room) {
            // keep the insertion as it is
            return null;
        }
        int cut = start + Math.max(room, 0);
        if (source instanceof Spanned) {
            Spanned spanned = (Spanned) source;
            for (ImageSpan span : spanned.getSpans(start, end, ImageSpan.class)) {
                if (spanned.getSpanStart(span) < cut && spanned.getSpanEnd(span) > cut) {
                    cut = Math.min(cut, spanned.getSpanStart(span));
                }
            }
            return cut <= start ? "" : new SpannableStringBuilder(source, start, cut);
        }
        return cut <= start ? "" : source.subSequence(start, cut);
    }

    private static int countEmoji(Spanned text, int start, int end) {
        int count = 0;
        for (ImageSpan span : text.getSpans(start, end, ImageSpan.class)) {
            if (text.getSpanStart(span) >= start && text.getSpanEnd(span) <= end) {
                count++;
            }
        }
        return count;
    }

    /**
     * Emoticons of the text that the edit keeps, i.e. outside the replaced range.
     */
    private static int countEmojiOutside(Spanned text, int start, int end) {
        int count = 0;
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            if (text.getSpanEnd(span) <= start || text.getSpanStart(span) >= end) {
                count++;
            }
        }
        return count;
    }
}
