package org.evtevel.lib;

/**
 * Restarts the engine in-process, on the game thread, through the current view's renderer.
 */
class RestartGameEvent implements Runnable
{
    @Override
    public void run()
    {
        Cocos2dxGLSurfaceView.instance.renderer.restartGame();
    }
}
