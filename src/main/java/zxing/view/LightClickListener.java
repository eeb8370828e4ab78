/*
 * Toggles the camera flashlight from the light button and keeps lightOn and the button label in
 * step with the result.
 */
package zxing.view;

import android.view.View;
import android.widget.Toast;

import zxing.camera.CameraManager;
import zxing.support.FlashlightUtil;

class LightClickListener implements View.OnClickListener {
    final CaptureView owner;

    LightClickListener(CaptureView captureView) {
        this.owner = captureView;
    }

    @Override
    public void onClick(View view) {
        owner.lightOn = !owner.lightOn;
        boolean result;
        if (owner.lightOn) {
            result = FlashlightUtil.turnOn(CameraManager.getInstance().getCamera());
        } else {
            result = FlashlightUtil.turnOff(CameraManager.getInstance().getCamera());
        }
        // On failure the flip is undone and a toast is shown. For example, light off, click,
        // turnOn fails: lightOn returns to false and the label stays unchanged.
        if (!result) {
            owner.lightOn = !owner.lightOn ? true : false;
            Toast.makeText(owner.activity, "闪关灯设置失败", Toast.LENGTH_LONG).show();
        }
        if (owner.lightOn) {
            owner.lightLabel.setText("关灯");
        } else {
            owner.lightLabel.setText("开灯");
        }
    }
}
