package org.evtevel.lib;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Gyroscope samples (rad/s times the sensitivity, timestamp in ns) go to the engine on the game
 * thread while enabled.
 */
public class DYGyroscope implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private boolean enabled = false;
    private float sensitivity = 1.0f;

    public DYGyroscope(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    public void setEnabled(boolean enable) {
        if (sensor == null || enable == enabled) {
            return;
        }
        if (enable) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            sensorManager.unregisterListener(this);
        }
        enabled = enable;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && Cocos2dxGLSurfaceView.getInstance() != null) {
            Cocos2dxGLSurfaceView.queueGyroscope(event.values[0] * sensitivity, event.values[1] * sensitivity,
                    event.values[2] * sensitivity, event.timestamp);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static native void onSensorChanged(float x, float y, float z, double timestamp);
}
