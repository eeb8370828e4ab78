/*
 * When run, refreshes the shared editTextContent cache from the edit box and only then detaches
 * the IME natively with code 1; DetachImeRunnable uses code 2.
 */
package org.evtevel.lib;

class ReturnKeyRunnable implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    ReturnKeyRunnable(Cocos2dxGLSurfaceView view)
    {
        super();
        this.view = view;
    }

    @Override
    public void run()
    {
        // store the current edit text content before detaching the IME
        try
        {
            Cocos2dxGLSurfaceView.editTextContent = Cocos2dxGLSurfaceView.editText.getText().toString();
        } catch(Exception e)  {
            // On failure the cache becomes the empty string, and the detach below still runs.
            Cocos2dxHelper.nativeLogErrToEngine("Exception->editTextOnReturn:" + e.getMessage());
            Cocos2dxGLSurfaceView.editTextContent = "";
        }
        this.view.nativeOnDetachWithIME(1);
    }
}
