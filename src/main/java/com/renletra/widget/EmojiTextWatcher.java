package com.renletra.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the edit box whether it holds something to send, and its input bar that the text changed.
 */
class EmojiTextWatcher implements TextWatcher {

    final CCEditText editText;

    EmojiTextWatcher(CCEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank text counts as nothing to send.
        editText.emojiShown = s.toString().trim().length() > 0;
        if (editText.chatFootBar != null) {
            editText.chatFootBar.onInputChanged();
        }
    }
}
