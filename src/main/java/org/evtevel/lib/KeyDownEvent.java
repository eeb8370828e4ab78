package org.evtevel.lib;

/**
 * Hands a pressed key to the engine on the game thread.
 */
class KeyDownEvent implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    final int keyCode;

    KeyDownEvent(Cocos2dxGLSurfaceView view, int keyCode)
    {
        this.view = view;
        this.keyCode = keyCode;
    }

    @Override
    public void run()
    {
        this.view.renderer.keyDown(this.keyCode);
    }
}
