/*
 * Records one pointer's id and position with a flag and, when run, forwards them to touchesEnd on
 * the view's renderer.
 */
package org.evtevel.lib;

class TouchCancelRunnable extends Cocos2dxGLSurfaceView.FlaggedRunnable
{
    final Cocos2dxGLSurfaceView view;
    final int pointerId;
    final float x;
    final float y;
    TouchCancelRunnable(Cocos2dxGLSurfaceView view, boolean flag, int pointerId, float x, float y)
    {
        // A true flag lets DYGameThread drop this event when another flagged event directly
        // follows it.
        view.super(flag);
        this.view = view;
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run()
    {
        this.view.renderer.touchesEnd( this.pointerId, this.x , this.y );
    }
}
