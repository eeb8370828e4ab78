package org.evtevel.lib;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Applies the engine's text field requests on the UI thread: 2 and 3 open and close the keyboard
 * of Cocos2dxEditText, 101 to 125 drive the engine's EditText in the overlay layout. Requests
 * for the EditText are dropped while it does not exist.
 */
class UiHandler extends Handler {
    final Cocos2dxGLSurfaceView view;

    UiHandler(Cocos2dxGLSurfaceView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            if (view.getCocos2dxEditText() != null) {
                view.getCocos2dxEditText().openIME((String) msg.obj);
            }
            return;
        case 3:
            if (view.getCocos2dxEditText() != null) {
                view.getCocos2dxEditText().closeIME();
            }
            return;
        case 111:
            if (Cocos2dxGLSurfaceView.editText == null) {
                createEditText();
            }
            return;
        case 124:
            if (Cocos2dxGLSurfaceView.editText != null && Cocos2dxGLSurfaceView.editText.getParent() != null) {
                ((ViewGroup) Cocos2dxGLSurfaceView.editText.getParent()).removeView(Cocos2dxGLSurfaceView.editText);
            }
            Cocos2dxGLSurfaceView.editText = null;
            createEditText();
            return;
        default:
            break;
        }
        EditText editText = Cocos2dxGLSurfaceView.editText;
        if (editText == null) {
            return;
        }
        switch (msg.what) {
        case 101:
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(msg.arg1)});
            break;
        case 102: {
            // Set by the engine itself, so the watcher does not report it back.
            boolean watching = editText.getVisibility() == View.VISIBLE;
            editText.removeTextChangedListener(Cocos2dxGLSurfaceView.textWatcher);
            editText.setText((String) msg.obj);
            if (watching) {
                editText.addTextChangedListener(Cocos2dxGLSurfaceView.textWatcher);
                Cocos2dxGLSurfaceView.textWatcher.setText(editText.getText().toString());
            }
            break;
        }
        case 103: {
            // A font file path, or else a family name.
            String font = (String) msg.obj;
            if (font != null && new File(font).isFile()) {
                editText.setTypeface(Typeface.createFromFile(font));
            } else {
                editText.setTypeface(Typeface.create(font, Typeface.NORMAL));
            }
            break;
        }
        case 104:
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, msg.arg1);
            break;
        case 105:
            editText.setTextColor(msg.arg1);
            break;
        case 106: {
            Bundle data = msg.getData();
            view.setEditTextFocusUi(data.getBoolean("focus"), data.getBoolean("multiline"), data.getBoolean("needDetach"));
            break;
        }
        case 107: {
            // 0 left/top, 1 centre, 2 right/bottom.
            int horizontal = msg.arg1 == 1 ? Gravity.CENTER_HORIZONTAL : (msg.arg1 == 2 ? Gravity.RIGHT : Gravity.LEFT);
            int vertical = msg.arg2 == 1 ? Gravity.CENTER_VERTICAL : (msg.arg2 == 2 ? Gravity.BOTTOM : Gravity.TOP);
            editText.setGravity(horizontal | vertical);
            break;
        }
        case 108: {
            // Setting the mode sets the text again, which is no edit to report.
            boolean watching = editText.getVisibility() == View.VISIBLE;
            editText.removeTextChangedListener(Cocos2dxGLSurfaceView.textWatcher);
            editText.setTransformationMethod(msg.arg1 == 1 ? view.new PasswordMask() : null);
            if (watching) {
                editText.addTextChangedListener(Cocos2dxGLSurfaceView.textWatcher);
            }
            break;
        }
        case 109: {
            Bundle data = msg.getData();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(data.getInt("width"), data.getInt("height"));
            params.leftMargin = data.getInt("posX");
            params.topMargin = data.getInt("posY");
            editText.setLayoutParams(params);
            break;
        }
        case 110:
            editText.setHint((String) msg.obj);
            break;
        case 112:
            editText.setSelection(Math.max(0, Math.min(msg.arg1, editText.length())));
            break;
        case 113: {
            int start = Math.max(0, Math.min(msg.arg1, editText.length()));
            int end = Math.max(start, Math.min(msg.arg2, editText.length()));
            editText.setSelection(start, end);
            break;
        }
        case 125:
            // The copy and paste menu of the field.
            editText.setLongClickable(msg.arg1 == 1);
            break;
        default:
            break;
        }
    }

    /**
     * A borderless single field on the overlay, hidden until the engine focuses it.
     */
    private void createEditText() {
        if (view.layout == null) {
            return;
        }
        EditText editText = new EditText(view.getContext());
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setPadding(0, 0, 0, 0);
        editText.setSingleLine(false);
        editText.setVisibility(View.INVISIBLE);
        view.layout.addView(editText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Cocos2dxGLSurfaceView.editText = editText;
        Cocos2dxGLSurfaceView.textWatcher = view.new EditTextWatcher();
    }
}
