package org.evtevel.lib;

/**
 * Cancels every pointer of the gesture at once. The arrays are stored by reference.
 */
class TouchesCancelRunnable extends Cocos2dxGLSurfaceView.FlaggedRunnable
{
    final Cocos2dxGLSurfaceView view;
    final int[] pointerIds;
    final float[] xs;
    final float[] ys;

    TouchesCancelRunnable(Cocos2dxGLSurfaceView view, boolean flag, final int[] pIDs, final float[] xs,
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
        this.view.renderer.touchesCancel(pointerIds, xs, ys);
    }
}
