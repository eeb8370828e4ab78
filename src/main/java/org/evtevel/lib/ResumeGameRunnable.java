package org.evtevel.lib;

/**
 * Deletes one character backward in the engine text on whichever thread runs this runnable.
 */
class ResumeGameRunnable implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    ResumeGameRunnable(Cocos2dxGLSurfaceView view)
    {
        super();
        this.view = view;
    }

    @Override
    public void run()
    {
        this.view.renderer.deleteBackward();
    }
}
