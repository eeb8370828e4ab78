package org.evtevel.lib;

import android.content.DialogInterface;

class ShortcutConfirmListener implements DialogInterface.OnClickListener {
    final Cocos2dxActivity activity;
    final String label;
    final int icon;

    ShortcutConfirmListener(Cocos2dxActivity activity, String label, int icon) {
        this.activity = activity;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.createShortcut(label, icon);
    }
}
