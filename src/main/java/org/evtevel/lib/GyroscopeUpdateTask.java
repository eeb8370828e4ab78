/*
 * Sets the sensitivity on the shared DYGyroscope, first creating it if no enable or update task
 * has done so yet.
 */
package org.evtevel.lib;

final class GyroscopeUpdateTask implements Runnable {
	final float sensitivity ;
	GyroscopeUpdateTask(float v)
	{
		sensitivity = v;
	}
    @Override
    public void run() {
        if (Cocos2dxHelper.gyroscope == null)
            Cocos2dxHelper.gyroscope = new DYGyroscope(Cocos2dxHelper.activity );
        Cocos2dxHelper.gyroscope.setSensitivity(sensitivity );
    }

}
