/*
 * Reports IME action keys from a single-line field to the text listener's onOpen; multi-line
 * fields never report them.
 */
package com.zallarix.inputbox;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InputBoxEditorActionListener implements TextView.OnEditorActionListener {
    final InputBox inputBox;

    InputBoxEditorActionListener(InputBox inputBox) {
        this.inputBox = inputBox;
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (inputBox.multiline == false) {
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                inputBox.textListener.onOpen();
            }
        }
        // Returning false leaves the event unconsumed, so the system still applies its default
        // handling for the action.
        return false;
    }
}
