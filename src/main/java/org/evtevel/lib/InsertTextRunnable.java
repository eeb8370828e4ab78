/*
 * Asks native code to insert text over the range start to end and keeps the Java edit box in step
 * with the answer. If nativeOnInsertText returns false, the box is reset to previousText;
 * otherwise its contents are copied into the shared static editTextContent.
 */
package org.evtevel.lib;

class InsertTextRunnable implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    final String text;
    final int start;
    final int end;
    final String previousText;
    InsertTextRunnable(Cocos2dxGLSurfaceView view, String text, int start , int end, String previousText)
    {
        super();
        this.view = view;
        this.text = text;
        this.start = start;
        this.end = end;
        this.previousText = previousText;
    }

    @Override
    public void run()
    {
        if(!this.view.nativeOnInsertText(text, start, end))
        {
            Cocos2dxGLSurfaceView.setEditTextString(previousText);
            // The cursor goes to the end of the restored text, e.g. position 3 for "abc".
            Cocos2dxGLSurfaceView.setEditTextCursorPos(previousText.length());
        }
        else
        {
            try
            {
                Cocos2dxGLSurfaceView.editTextContent = Cocos2dxGLSurfaceView.editText.getText().toString();
            } catch(Exception e)
            {
                Cocos2dxHelper.nativeLogErrToEngine("Exception->editTextInsertText:" + e.getMessage());
                Cocos2dxGLSurfaceView.editTextContent = "";
            }
        }
    }
}
