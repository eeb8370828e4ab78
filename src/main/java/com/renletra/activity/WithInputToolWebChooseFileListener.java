/*
 * Handles the source picked in the file-choose menu for a web file input. Mode 1 opens a file
 * picker limited to the menu's accept type, and mode 2 starts the camera permission check.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.FileChooseMenu;

class WithInputToolWebChooseFileListener implements FileChooseMenu.OnSourceSelectedListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebChooseFileListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceSelected(int modenew) {
        Logger.debug("WebBrowser", "choose file mode1 = " + modenew);
        switch (modenew) {
            case 1:
                activity.openFilePicker(activity.fileChooseMenu.getAcceptType());
                break;
            case 2:
                activity.checkCameraPermission();
                break;
            default:
                // Any other mode: answer the pending callback with null
                if (activity.filePathCallback != null) {
                    activity.filePathCallback.onReceiveValue(null);
                    // Clearing the field afterwards means the same callback is not answered twice;
                    // the null check skips the call when nothing is pending.
                    activity.filePathCallback = null;
                }
                break;
        }
    }

}
