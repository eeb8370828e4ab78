/*
 * Configures the input view with the id, text, position, multiline flag, font size and color. x is
 * capped at DYInputBox.inputHeight before the int cast, e.g. x 500 with inputHeight 300 passes
 * 300.
 */
package com.evtevel.extend;

final class ShowInputBoxTask implements Runnable {
    final int id;
    final String text;
    final float x;
    final float y;
    final boolean multiline;
    final int fontSize;
    final int color;
    
    ShowInputBoxTask(int id, String text, float x, float y, boolean multiline, int fontSize, int color) {
        this.id = id;
        this.text = text;
        this.x = x;
        this.y = y;
        this.multiline = multiline;
        this.fontSize = fontSize;
        this.color = color;
    }

    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            DYInputBox.instance.inputView
            .configure(id, text, (int)(x < DYInputBox.inputHeight ? x : DYInputBox.inputHeight), (int)y, multiline, fontSize, color);
        }
    }
}
