/*
 * Carries one accelerometer sample (x, y, z and its timestamp) and, when run, passes it to
 * Cocos2dxAccelerometer.onSensorChanged on whichever thread executes it.
 */
package org.evtevel.lib;

final class AccelerometerRunnable implements Runnable
{
    final float x;
    final float y;
    final float z;
    final double timestamp;

    AccelerometerRunnable(float x, float y, float z, double timestamp)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    @Override
    public void run()
    {
        Cocos2dxAccelerometer.onSensorChanged( this.x, this.y, this.z, this.timestamp );
    }
}
