/*
 * Records one pointer's id and position and, when run, forwards them to the view renderer's
 * touchesBegin; view.super(flag) is needed because FlaggedRunnable is an inner class of that view.
 */
package org.evtevel.lib;

class TouchBeginRunnable extends Cocos2dxGLSurfaceView.FlaggedRunnable

{
    final Cocos2dxGLSurfaceView view;
    final int pointerId;
    final float x;
    final float y;

    TouchBeginRunnable(Cocos2dxGLSurfaceView view, boolean flag,  int pointerId, float x, float y)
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
