/*
 * Runs on the UI thread and shows the base activity's add-shortcut dialog with the app name and
 * icon.
 */
package com.zallarix.thtw.gp;

final class ShortCutTask implements Runnable {
    @Override
    public void run() {
        GameActivity.instance2.showAddShortcutDialog(GameActivity.instance2.getString(R.string.app_name),
                R.mipmap.icon);

    }
}
