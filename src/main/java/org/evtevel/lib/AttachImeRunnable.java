/*
 * Holds a view and, when run, calls its nativeOnAttachWithIME on whichever thread executes the
 * runnable.
 */
package org.evtevel.lib;

class AttachImeRunnable implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    AttachImeRunnable(Cocos2dxGLSurfaceView view)
    {
        super();
        this.view = view;
    }
    @Override
    public void run()
    {
        this.view.nativeOnAttachWithIME();
    }
}
