package com.renletra.widget.bar;

import android.view.View;

/**
 * Clicks of the input bar: the edit box opens the keyboard, the tool and face buttons toggle their
 * panels, send sends.
 */
class InputClickListener implements View.OnClickListener {
    final InputFootBar bar;

    InputClickListener(InputFootBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (v == bar.editText) {
            bar.showTextInput();
        } else if (v == bar.toolButton) {
            bar.toggleTools();
        } else if (v == bar.faceButton) {
            bar.toggleFace();
        } else if (v == bar.sendButton) {
            bar.send();
        }
    }
}
