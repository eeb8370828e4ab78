/*
 * When run, calls the held view's nativeOnTextChanged; the runnable itself carries no text or
 * range data.
 */
package org.evtevel.lib;

class TextChangedRunnable implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    TextChangedRunnable(Cocos2dxGLSurfaceView view)
    {
        super();
        this.view = view;
    }

    @Override
    public void run()
    {
        this.view.nativeOnTextChanged();
    }
}
