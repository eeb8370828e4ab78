package org.evtevel.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer samples (m/s^2, timestamp in ns) go to the engine on the game thread.
 */
public class Cocos2dxAccelerometer implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor sensor;

    public Cocos2dxAccelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void enable() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void disable() {
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && Cocos2dxGLSurfaceView.getInstance() != null) {
            Cocos2dxGLSurfaceView.queueAccelerometer(event.values[0], event.values[1], event.values[2], event.timestamp);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static native void onSensorChanged(float x, float y, float z, double timestamp);
}
