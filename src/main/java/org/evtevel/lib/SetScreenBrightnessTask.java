/*
 * Overrides the brightness of the helper activity's window by writing screenBrightness into its
 * attributes; values from 0 to 1 set a level, and a negative value follows the system setting.
 */
package org.evtevel.lib;

import android.view.Window;
import android.view.WindowManager;

final class SetScreenBrightnessTask implements Runnable {
	final float brightness;
	SetScreenBrightnessTask(float v)
	{
		brightness = v;
	}
    @Override
    public void run() {
        Window localWindow = Cocos2dxHelper.activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.screenBrightness = brightness;
        // The changed params take effect only once they are written back with setAttributes;
        // editing the returned object alone does not update the window.
        localWindow.setAttributes(localLayoutParams);
    }

}
