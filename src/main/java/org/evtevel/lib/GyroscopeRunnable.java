/*
 * Carries one gyroscope sample with its timestamp and, when run, hands the four values to
 * DYGyroscope.onSensorChanged on the executing thread.
 */
package org.evtevel.lib;

final class GyroscopeRunnable implements Runnable
{
    final float x;
    final float y;
    final float z;
    final double timestamp;

    GyroscopeRunnable(float x, float y, float z, double timestamp)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    @Override
    public void run()
    {
        DYGyroscope.onSensorChanged( this.x, this.y, this.z, this.timestamp );
    }
}
