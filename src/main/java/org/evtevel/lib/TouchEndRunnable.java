/*
 * Records one pointer's id and position with a flag and, when run, forwards them to touchesEnd on
 * the view's renderer.
 */
package org.evtevel.lib;

class TouchEndRunnable extends Cocos2dxGLSurfaceView.FlaggedRunnable
{
    final Cocos2dxGLSurfaceView view;
    final int pointerId;
    final float x;
    final float y;
    TouchEndRunnable(Cocos2dxGLSurfaceView view, boolean flag, int pointerId, float x, float y)
    {
        // Binds the inner FlaggedRunnable to view; a true flag lets a directly following flagged
        // event replace this one.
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
