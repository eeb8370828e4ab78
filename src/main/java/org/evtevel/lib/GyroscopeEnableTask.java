/*
 * Creates the shared DYGyroscope on first use, then records the enabled flag in Cocos2dxHelper and
 * applies it to the sensor.
 */
package org.evtevel.lib;

final class GyroscopeEnableTask implements Runnable {
	final boolean enabled;
	GyroscopeEnableTask(boolean e)
	{
		this.enabled = e;
	}
    @Override
    public void run() {
        if (Cocos2dxHelper.gyroscope == null)
            Cocos2dxHelper.gyroscope = new DYGyroscope(Cocos2dxHelper.activity );
        Cocos2dxHelper.gyroEnabled = enabled;
        Cocos2dxHelper.gyroscope.setEnabled(enabled);
    }

}
