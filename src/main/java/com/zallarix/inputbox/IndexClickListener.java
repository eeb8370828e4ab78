/*
 * Click listener bound to one fixed index; each click on its view calls the owning InputBox's
 * onButtonClicked with that index.
 */
package com.zallarix.inputbox;

import android.view.View;

class IndexClickListener implements View.OnClickListener {

    final InputBox owner;
    final int index;

    IndexClickListener(InputBox owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.owner.onButtonClicked(this.index);
    }
}
