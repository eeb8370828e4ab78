package org.evtevel.lib;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The action key of Cocos2dxEditText: the engine gets a return ("\n") and the keyboard closes.
 */
class EditorActionHandler implements TextView.OnEditorActionListener {
    final Cocos2dxGLSurfaceView view;

    EditorActionHandler(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (textView == view.getCocos2dxEditText()
                && (actionId != EditorInfo.IME_NULL || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN))) {
            view.insertText("\n");
            Cocos2dxGLSurfaceView.closeIMEKeyboard();
            return true;
        }
        return false;
    }
}
