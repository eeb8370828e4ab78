package org.evtevel.lib;

/**
 * Text typed into Cocos2dxEditText, inserted into the engine's text on the game thread.
 */
class InsertTextEvent implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    final String text;

    InsertTextEvent(Cocos2dxGLSurfaceView view, String text)
    {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run()
    {
        this.view.renderer.insertText(this.text);
    }
}
