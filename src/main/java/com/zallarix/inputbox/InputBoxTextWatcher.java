/*
 * Turns each edit of the input field into one call on the InputBox's EventCallback, classified as
 * delete, insert or replace, followed by onClose. beforeTextChanged captures the old text,
 * onTextChanged records the changed range, and afterTextChanged reports and resets; Android calls
 * the three in that order for each change.
 */
package com.zallarix.inputbox;

import android.text.Editable;
import android.text.TextWatcher;

class InputBoxTextWatcher implements TextWatcher {
    final InputBox inputBox;
    private final int idleType = 120;
    private final int deleteType = 121;
    private final int insertType = 122;
    private final int replaceType = 123;
    private int changeType = idleType;
    private String previousText = "";

    private int changeStart = 0;
    private int changeBefore = 0;
    private int changeCount = 0;

    InputBoxTextWatcher(InputBox inputBox) {
        this.inputBox = inputBox;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.previousText = charSequence.toString();
    }
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A change that adds no characters is a delete, one that removes none is an insert, and
        // anything else is a replace. Typing 'a' gives an insert with count 1; a backspace gives a
        // delete with before 1.
        if (count == 0) {
            this.changeType = this.deleteType;
        } else if (before == 0) {
            this.changeType = this.insertType;
        } else {
            this.changeType = this.replaceType;
        }
        this.changeStart = start;
        this.changeBefore = before;
        this.changeCount = count;
    }
    @Override
    public void afterTextChanged(Editable editable) {

        if (this.changeType == this.deleteType) {
            // Deletes pass the old text, the start and the number of removed characters, but not
            // the removed text itself.
            this.inputBox.textListener.onMessage(this.previousText, this.changeStart, this.changeBefore);
            this.inputBox.textListener.onClose();
        } else if (this.changeType == this.insertType) {
            // The inserted text is cut from the new content from start to start plus count.
            // Inserting 'lo' at 3 into 'hel' reports 'lo'.
            String message = editable.toString().substring(this.changeStart, this.changeStart + this.changeCount);
            this.inputBox.textListener.onMessageDetail(this.previousText, message, this.changeStart, this.changeCount);
            this.inputBox.textListener.onClose();
        } else if (this.changeType == this.replaceType) {
            String message = editable.toString().substring(this.changeStart, this.changeStart + this.changeCount);
            this.inputBox.textListener.onMessageFull(this.previousText, message, this.changeStart, this.changeBefore, this.changeCount);
            this.inputBox.textListener.onClose();
        }
        // Resets the range only; changeType keeps its value until the next onTextChanged sets it.
        this.changeStart = 0;
        this.changeBefore = 0;
        this.changeCount = 0;
        this.previousText = editable.toString();
    }
}
