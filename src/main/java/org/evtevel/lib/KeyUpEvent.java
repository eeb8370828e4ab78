package org.evtevel.lib;

/**
 * Hands a released key to the engine on the game thread.
 */
class KeyUpEvent implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    final int keyCode;

    KeyUpEvent(Cocos2dxGLSurfaceView view, int keyCode)
    {
        this.view = view;
        this.keyCode = keyCode;
    }

    @Override
    public void run()
    {
        this.view.renderer.keyUp(this.keyCode);
    }
}
