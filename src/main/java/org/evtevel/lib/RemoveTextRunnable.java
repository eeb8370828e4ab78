/*
 * Asks nativeOnRemoveText to replace the range start to end with the empty string, deleting it,
 * then restores previousText on refusal or refreshes the shared editTextContent cache on success.
 */
package org.evtevel.lib;

class RemoveTextRunnable implements Runnable
{
    final Cocos2dxGLSurfaceView view;
    final int start;
    final int end;
    final String previousText;
    RemoveTextRunnable(Cocos2dxGLSurfaceView view,  int start , int end, String previousText)
    {
        super();
        this.view = view;
        this.start = start;
        this.end = end;
        this.previousText = previousText;
    }

    @Override
    public void run()
    {
        if(!this.view.nativeOnRemoveText("", start, end))
        {
            Cocos2dxGLSurfaceView.setEditTextString( previousText);
            // Cursor at the end of the restored text: previousText "hello" gives position 5.
            Cocos2dxGLSurfaceView.setEditTextCursorPos(previousText.length());
        }
        else
        {
            try
            {
                Cocos2dxGLSurfaceView.editTextContent = Cocos2dxGLSurfaceView.editText.getText().toString();
            } catch(Exception e)
            {
                Cocos2dxHelper.nativeLogErrToEngine("Exception->editTextRemoveText:" + e.getMessage());
                Cocos2dxGLSurfaceView.editTextContent = "";
            }
        }
    }
}
