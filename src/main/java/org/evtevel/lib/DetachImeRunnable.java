/*
 * When run, calls the view's nativeOnDetachWithIME with code 2; ReturnKeyRunnable uses code 1
 * instead.
 */
package org.evtevel.lib;

class DetachImeRunnable implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    DetachImeRunnable(Cocos2dxGLSurfaceView view)
    {
        super();
        this.view = view;
    }

    @Override
    public void run()
    {
        this.view.nativeOnDetachWithIME(2);
    }
}
