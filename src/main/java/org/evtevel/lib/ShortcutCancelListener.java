package org.evtevel.lib;

import android.content.DialogInterface;

/**
 * No shortcut; the dialog closes itself after the click.
 */
class ShortcutCancelListener implements DialogInterface.OnClickListener {
    final Cocos2dxActivity activity;

    ShortcutCancelListener(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
