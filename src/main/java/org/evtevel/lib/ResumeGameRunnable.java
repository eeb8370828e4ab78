package org.evtevel.lib;

/**
 * Resumes the renderer's game on whichever thread runs this runnable.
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
        this.view.renderer.resumeGame();
    }
}
