/*
 * Wraps an EditText so that each instance gets an emoji text watcher and one EmojiInputFilter
 * capped by an emoji count and a text length, 50 and 8000 by default. updateFilter installs a new
 * filter only when the caps differ from the ones this view's filter was built with, and
 * resetLimits and resetInput go back to the defaults. The static caps are shared by all instances
 * and are rewritten by every constructor and every applied update.
 */
package com.renletra.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.renletra.misc.EmojiInputFilter;
import com.renletra.misc.Logger;
import com.renletra.widget.bar.InputFootBar;

public class CCEditText extends EditText {
	/**
	 * Static, so a value set through any instance is seen by every other one; each new view sets
	 * both back to 50 and 8000 in initEditor.
	 */
	public static int maxEmoji = 50;
	public static int maxText = 8000;
	private Context context = null;
	/**
	 * Caps this instance's current filter was built with; updateFilter compares against these to
	 * avoid rebuilding.
	 */
	private int filterMaxEmoji = 50;
	private int filterMaxText = 8000;
	boolean emojiShown = false;
	InputFootBar chatFootBar = null;

	public CCEditText(Context context) {
		super(context);
		initEditor();
	}

	public CCEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditor();
	}

	public CCEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditor();
	}

	public void deleteLastChar() {
		// Only a key-down is sent, which the view handles like one press of backspace.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}

	public void setChatFootBar(InputFootBar footBar) {
		chatFootBar = footBar;
	}

	private void initEditor() {
		addTextChangedListener(new EmojiTextWatcher(this));
		maxEmoji = 50;
		maxText = 8000;
		// setFilters replaces the whole filter array, so this is the only filter left active.
		setFilters(new InputFilter[] { new EmojiInputFilter(context, this,
				maxEmoji, maxText) });
	}

	/**
	 * clear input area and reset emoji_limits to default value.
	 *
	 */
	public void resetInput(boolean clearEmoji) {
		clearText();
		resetLimits();
	}

	public void clearText() {
		setText("");
	}
	
	public void resetLimits() {
		updateFilter(50, 8000);
	}

	/**
	 * update the EmojiInputFilter when limits changed
	 * 
	 * @param newMaxEmoji
	 *            newMaxText
	 */
	public void updateFilter(int newMaxEmoji, int newMaxText) {
		Logger.info("CCEditText, updateNewFilter, maxEmo=" + newMaxEmoji
				+ ", maxText=" + newMaxText);
		// Example: after resetLimits the fields hold 50 and 8000, so updateFilter(50, 8000) only
		// logs, while updateFilter(50, 100) rebuilds the filter.
		if ((newMaxEmoji != filterMaxEmoji) || (newMaxText != filterMaxText)) {
			filterMaxEmoji = newMaxEmoji;
			filterMaxText = newMaxText;
			maxEmoji = newMaxEmoji;
			maxText = newMaxText;
			// The limits reach the filter only through its constructor here, so a fresh instance
			// is built.
			setFilters(new InputFilter[] { new EmojiInputFilter(context, this,
					maxEmoji, maxText) });
		}
	}

	public boolean isEmojiShown() {
		return emojiShown;
	}

}
