/*
 * Immutable pairing of an integer button id with its Android Button, both fixed at construction
 * and read through getters.
 */
package com.zallarix.inputbox;

import android.widget.Button;

public class ButtonEntry {

    private int buttonId;
    private Button button;

    public ButtonEntry(int buttonId, Button button){
        this.buttonId = buttonId;
        this.button = button;
    }

    public int getButtonId(){
        return buttonId;
    }

    public Button getButton(){
        return button;
    }
}
