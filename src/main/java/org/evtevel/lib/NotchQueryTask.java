/*
 * Answers notch requests from the engine by action name. "isHasNotch" returns the info from
 * NotchUtils.getNotchInfo, "setNotchMode" applies a cutout mode to the window, and
 * "getNotchParams" reports the notch width and height. Replies add "ret", "error", "width" or
 * "height" keys to that info table and pass it back with nativeAndroidDoMisc under the same
 * action. The "model" entry picks the platform call; for the android P model a posted
 * CutoutQueryTask measures the cutout and sends the reply itself. An action matching none of the
 * three names does nothing.
 */
package org.evtevel.lib;

import android.util.Log;
import android.view.View;
import android.view.Window;

import com.evtevel.extend.NotchUtils;

import java.util.Hashtable;

final class NotchQueryTask implements Runnable {
    final String action;
    /**
     * Only "setNotchMode" reads this table, and it needs a "notchMode" entry holding a String.
     */
    final Hashtable params;

    NotchQueryTask(String action, Hashtable params) {
        this.action = action;
        this.params = params;
    }

    @Override
    public void run() {
        if (action.equals("isHasNotch")) {
            Hashtable<String, String> notchInfo = NotchUtils.getNotchInfo(Cocos2dxHelper.activity);
            Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
        } else if (action.equals("setNotchMode")) {
            Hashtable<String, String> notchInfo = NotchUtils.getNotchInfo(Cocos2dxHelper.activity);
            // Without a notchMode the request fails early with an error reply, and the window is
            // left unchanged.
            if (!params.containsKey("notchMode")) {
                notchInfo.put("ret", "error");
                notchInfo.put("error", "lack notchMode");
                Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
                return;
            }
            String notchMode = (String) params.get("notchMode");
            Window window = Cocos2dxHelper.activity.getWindow();
            // If there is no window, nothing is sent back for this action.
            if (window != null) {
                // model is compared with equals, so notchInfo must contain a "model" entry or this
                // line throws.
                if (notchInfo.get("model").equals("android P")) {
                    NotchUtils.setDisplayCutoutMode(window, notchMode);
                    notchInfo.put("ret", "success");
                    Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
                } else if (notchInfo.get("model").equals("emui")) {
                    try {
                        NotchUtils.setHuaweiDisplayCutout(window, notchMode);
                        notchInfo.put("ret", "success");
                        Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
                    } catch (Exception e) {
                        Log.e("test", "hw add notch screen flag api error");
                    }
                } else if (notchInfo.get("model").equals("miui")) {
                    try {
                        NotchUtils.applyExtraWindowFlags(window, notchMode);
                        notchInfo.put("ret", "success");
                        Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
                    } catch (Exception e) {
                        Log.e("test", "xiaomi add notch screen flag api error");
                    }
                } else {
                    // An unrecognized model gets an error reply and returns before the layout
                    // update below, since no flag was changed.
                    notchInfo.put("ret", "error");
                    notchInfo.put("error", "The phone can't set notch mode");
                    Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
                    return;
                }
                // Passes the decor view's own layout params back through the window manager, so
                // the window is laid out again with the new cutout mode.
                Cocos2dxHelper.activity.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
            }
        } else if (action.equals("getNotchParams")) {
            Hashtable<String, String> notchInfo = NotchUtils.getNotchInfo(Cocos2dxHelper.activity);
            Window window = Cocos2dxHelper.activity.getWindow();
            if (window == null) {
                notchInfo.put("ret", "error");
                notchInfo.put("error", "can't get window");
                Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
                return;
            }
            if (notchInfo.get("model").equals("android P")) {
                View decorView = window.getDecorView();
                // The CutoutQueryTask fills this same table and sends the reply itself, so none is
                // sent here.
                decorView.post(new CutoutQueryTask(this, decorView, notchInfo));
            } else if (notchInfo.get("model").equals("emui")) {
                try {
                    // size holds the width at index 0 and the height at index 1.
                    int[] size = NotchUtils.getHuaweiNotchSize(Cocos2dxHelper.activity);
                    notchInfo.put("width", String.valueOf(size[0]));
                    notchInfo.put("height", String.valueOf(size[1]));
                    notchInfo.put("ret", "success");
                    Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
                } catch (Exception e) {
                    Log.e("test", "hw add notch screen flag api error");
                }
            } else if (notchInfo.get("model").equals("vivo")) {
                // Fixed sizes are reported for this model rather than measured ones.
                notchInfo.put("width", "100");
                notchInfo.put("height", "27");
                notchInfo.put("ret", "success");
                Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
            } else if (notchInfo.get("model").equals("oppo")) {
                notchInfo.put("width", "324");
                notchInfo.put("height", "80");
                notchInfo.put("ret", "success");
                Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
            } else if (notchInfo.get("model").equals("miui")) {
                // For this model the width is reported as -1 and the height as the status bar
                // height.
                notchInfo.put("width", "-1");
                notchInfo.put("height", String.valueOf(NotchUtils.getStatusBarHeight(Cocos2dxHelper.activity)));
                notchInfo.put("ret", "success");
                Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
            } else {
                // Any other model gets only an "error" entry added before the reply.
                notchInfo.put("error", "The phone can't set notch mode");
                Cocos2dxHelper.nativeAndroidDoMisc(action, notchInfo);
            }
        }
    }
}
