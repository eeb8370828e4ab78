package org.evtevel.lib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Keeps the last temperature reading (degrees Celsius) for the engine.
 */
class TemperatureListener implements SensorEventListener {
    final Cocos2dxActivity activity;
    final int sensorType;

    TemperatureListener(Cocos2dxActivity activity, int sensorType) {
        this.activity = activity;
        this.sensorType = sensorType;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == sensorType && event.values.length > 0) {
            Cocos2dxActivity.sTemperatureLevel = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
