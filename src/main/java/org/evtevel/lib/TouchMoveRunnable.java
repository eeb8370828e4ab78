/*
 * Records one pointer's id, position and flag; the constructor binds the inner FlaggedRunnable to
 * view, and run hands the id and position to the view's renderer.
 */
package org.evtevel.lib;

class TouchMoveRunnable extends Cocos2dxGLSurfaceView.FlaggedRunnable
{
    final Cocos2dxGLSurfaceView view;
    final int pointerId;
    final float x;
    final float y;
    TouchMoveRunnable(Cocos2dxGLSurfaceView view, boolean flag, int pointerId, float x, float y)
    {

        view.super(flag);
        this.view = view;
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run()
    {
        this.view.renderer.touchesBegin(this.pointerId, this.x, this.y);
    }
}
