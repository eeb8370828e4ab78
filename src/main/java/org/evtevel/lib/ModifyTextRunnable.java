/*
 * Passes a replacement (text, range start to end, and count) to nativeOnModifyText and syncs the
 * Java edit box with the result. On false the box is restored to previousText; on true its
 * contents are cached in the shared static editTextContent.
 */
package org.evtevel.lib;

class ModifyTextRunnable implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    final String text;
    final int start;
    final int end;
    final int count;
    final String previousText;
    ModifyTextRunnable(Cocos2dxGLSurfaceView view, String text, int start , int end, int count, String previousText)
    {
        super();
        this.view = view;
        this.text = text;
        this.start = start;
        this.end = end;
        this.count = count;
        this.previousText = previousText;
    }

    @Override
    public void run()
    {
        if(!this.view.nativeOnModifyText(text, start, end, count))
        {
            Cocos2dxGLSurfaceView.setEditTextString(previousText);
            Cocos2dxGLSurfaceView.setEditTextCursorPos(previousText.length());
        }
        else
        {
            try
            {
                // Any exception here, such as from a null editText, is logged and the cache
                // becomes the empty string.
                Cocos2dxGLSurfaceView.editTextContent = Cocos2dxGLSurfaceView.editText.getText().toString();
            } catch(Exception e)
            {
                Cocos2dxHelper.nativeLogErrToEngine("Exception->editTextModifyText:" + e.getMessage());
                Cocos2dxGLSurfaceView.editTextContent = "";
            }
        }
    }
}
