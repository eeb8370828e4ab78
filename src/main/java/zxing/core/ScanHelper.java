/*
 * Creates a CameraView, applies the edit settings, shows it in the container with a proxy that
 * destroys it when scanning ends, and returns it.
 */
package zxing.core;

import android.app.Activity;
import android.widget.RelativeLayout;

import zxing.more.CameraView;
import zxing.more.EditConfig;

public class ScanHelper{
    public static CameraView startCapture(Activity context, RelativeLayout container, EditConfig editConfig, ScanListener listener){
        CameraView view = new CameraView(context);
        view.setSettings(editConfig);
        view.show2(container,new CaptureCallbackProxy(listener,view));
        return view;
    }
}
