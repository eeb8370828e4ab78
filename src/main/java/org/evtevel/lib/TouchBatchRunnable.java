/*
 * When run, passes parallel arrays of pointer ids and x, y positions to the view renderer's
 * touchesMove; the arrays are stored by reference, not copied.
 */
package org.evtevel.lib;

class TouchBatchRunnable extends Cocos2dxGLSurfaceView.FlaggedRunnable
{
    final Cocos2dxGLSurfaceView view;
    final int[] pointerIds;
    final float[] xs;
    final float[] ys;
    TouchBatchRunnable(Cocos2dxGLSurfaceView view, boolean flag, final int[] pIDs, final float[] xs,
    		final float[] ys)
    {
        view.super(flag);
        this.view = view;
        this.pointerIds = pIDs;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run()
    {
        this.view.renderer.touchesMove(pointerIds, xs, ys);
    }
}
