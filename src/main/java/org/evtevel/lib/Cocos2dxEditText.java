package org.evtevel.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hidden field behind the GL view that takes the soft keyboard for the engine's own text
 * (openIMEKeyboard). What is typed reaches the engine as insertions and backward deletes.
 */
public class Cocos2dxEditText extends EditText {
    private Cocos2dxGLSurfaceView view = null;
    private final TextInputWatcher watcher = new TextInputWatcher();

    public Cocos2dxEditText(Context context) {
        super(context);
    }

    public void setCocos2dxGLSurfaceView(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    /**
     * Starts from the engine's current text, so only what is typed now is sent.
     */
    void openIME(String content) {
        removeTextChangedListener(watcher);
        setText(content == null ? "" : content);
        setSelection(length());
        watcher.text = getText().toString();
        addTextChangedListener(watcher);
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    void closeIME() {
        removeTextChangedListener(watcher);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (view != null) {
            view.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the keyboard and gives the keys to the game view again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeIME();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares the new text with the last one: the removed tail is deleted backward one
     * character at a time, then the new tail is inserted.
     */
    class TextInputWatcher implements TextWatcher {
        String text = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String newText = s.toString();
            int common = 0;
            int max = Math.min(text.length(), newText.length());
            while (common < max && text.charAt(common) == newText.charAt(common)) {
                common++;
            }
            if (view != null) {
                for (int i = text.length(); i > common; i--) {
                    view.deleteBackward();
                }
                if (newText.length() > common) {
                    view.insertText(newText.substring(common));
                }
            }
            text = newText;
        }
    }
}
