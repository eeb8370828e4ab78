/*
 * Runs a frame loop on its own maximum-priority thread and lets other threads hand it work through
 * two queues guarded by the thread object's monitor, one for plain runnables and one for flagged
 * touch events. processGameEvents swaps each queue with an empty spare under that monitor and runs
 * the swapped batch outside it, touch events first. Pausing is a handshake on the static
 * pauseLock: requestPause or pauseUiThread sets pauseRequested and waits until the thread inside
 * processGameEvents has paused the renderer and parked, and requestResume later wakes it to
 * prepare the view and resume the renderer.
 */
package org.evtevel.lib;

import android.util.Log;

import java.util.ArrayList;

public class DYGameThread extends Thread
{

    /**
     * Target frame time in nanoseconds; 16666666 ns is about 1/60 s, so roughly 60 frames per
     * second.
     */
    private static long animationInterval = 16666666L;
    /**
     * Monitor for running, pauseRequested and resumeRequested; being static, it is shared by every
     * instance of this class.
     */
    private static Object pauseLock = new Object();

    /**
     * Producers add here under this thread's monitor; processGameEvents swaps it with
     * runnableQueueCopy, which is expected to be empty then because it is cleared after each batch
     * runs.
     */
    private ArrayList<Runnable> runnableQueue = new ArrayList<Runnable>();
    private ArrayList<Runnable> runnableQueueCopy = new ArrayList<Runnable>();
    /**
     * Same double buffering for touch events, whose flags decide which of them processGameEvents
     * actually runs.
     */
    private ArrayList<Cocos2dxGLSurfaceView.FlaggedRunnable> touchEventQueue = new ArrayList<Cocos2dxGLSurfaceView.FlaggedRunnable>();
    private ArrayList<Cocos2dxGLSurfaceView.FlaggedRunnable> touchEventQueueCopy = new ArrayList<Cocos2dxGLSurfaceView.FlaggedRunnable>();
    /**
     * Taken just before nativeMainLoop, so the next measured gap includes the native frame's own
     * work.
     */
    private long lastFrameTime;
    /**
     * Set by the pause requests and cleared only on the resume path of processGameEvents, so a
     * second pause before a resume is ignored.
     */
    private boolean pauseRequested = false;
    /**
     * Set by requestResume and cleared together with pauseRequested once the game side has
     * resumed.
     */
    private boolean resumeRequested = false;
    private Cocos2dxGLSurfaceView glSurfaceView = null;
    /**
     * Set after a successful start and cleared when the loop ends by exception; the shown methods
     * access it under pauseLock.
     */
    public boolean running = false;

    public DYGameThread(Cocos2dxGLSurfaceView glSurfaceView)
    {
        this.setPriority(Thread.MAX_PRIORITY);
        // The view is kept for pauseView, resumeView, prepareResume and for reaching its renderer.
        this.glSurfaceView = glSurfaceView;
    }



    public static void setAnimationInterval(float interval)
    {
        // Seconds to nanoseconds: an interval of 1/30f gives about 33,333,333 ns, within float
        // precision.
        animationInterval = (long)(interval * 1000000000f);
    }

    public void queueEvent( Runnable r )
    {
        // Uses the same monitor as the swap in processGameEvents, so an add never lands in a list
        // that is being run.
        synchronized (this)
        {
            runnableQueue.add( r );
        }
    }

    public void queueTouchEvent(Cocos2dxGLSurfaceView.FlaggedRunnable r)
    {
        synchronized (this)
        {
            touchEventQueue.add(r);
        }
    }

    /**
     * starts the game thread
     */
    public void startThread()
    {
        try
        {
            // start throws if the thread was already started; running is then left unchanged and
            // the error is only logged.
            org.evtevel.lib.DYGameThread.this.start();
            synchronized ( pauseLock )
            {
                running = true;
            }
        } catch(Exception e)
        {
            Cocos2dxHelper.nativeLogErrToEngine("Exception->DYGameThread startRun: " + e.getMessage());
        }
    }
    //
    // UI thread request pause
    //
    public void pauseUiThread()
    {
        synchronized (pauseLock)
        {
            // With no running game thread nothing would answer the wait below, so the call returns
            // at once.
            if(!running)
            {
                return;
            }
        }
        synchronized (pauseLock)
        {
            // If a pause is already pending, nothing is logged or awaited.
            if(!pauseRequested)
            {
                Cocos2dxHelper.nativeLogToEngine("UIThread  window surfaceDestroyed before pause!");
                pauseRequested = true;
                pauseLock.notifyAll();
                try
                {
                    Cocos2dxHelper.nativeLogToEngine("UIThread waitting for GameThread!!");
                    // wait releases pauseLock so the game thread can see pauseRequested; it
                    // returns once that thread has paused the renderer and notified, or once run
                    // ends by exception.
                    pauseLock.wait();
                    Cocos2dxHelper.nativeLogToEngine("UIThread continue running....");
                } catch ( InterruptedException e )
                {
                    // Restores the interrupt status for callers; the pause may then not have been
                    // acknowledged.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
    //
    // UI thread requests pause and waits for the game thread
    //
    public void requestPause()
    {
        synchronized (pauseLock)
        {
            if(!running)
            {
                return;
            }
        }
        synchronized (pauseLock)
        {
            // Same handshake as pauseUiThread, except that a repeated request is logged.
            if( !pauseRequested ) {
                pauseRequested = true;
                pauseLock.notifyAll();
                try
                {
                    Cocos2dxHelper.nativeLogToEngine("UIThread waitting!!");
                    pauseLock.wait();
                    Cocos2dxHelper.nativeLogToEngine("UIThread continue running....");
                } catch ( InterruptedException e )
                {
                    Thread.currentThread().interrupt();
                }
            } else {
                Cocos2dxHelper.nativeLogToEngine("Exception:->UIThread RequestPause but it already be paused!");
            }
        }
        // Runs outside pauseLock after the handshake, when the game thread is normally parked in
        // processGameEvents.
        if( glSurfaceView != null ) {
            glSurfaceView.pauseView();
        }
    }
    //
    // UIThread request resume
    //
    public void requestResume()
    {
        synchronized (pauseLock)
        {
            if(!running)
            {
                return;
            }
        }
        // The view is resumed before the game thread is woken, so it is ready when
        // processGameEvents calls prepareResume.
        if( glSurfaceView != null ) {
            glSurfaceView.resumeView();
        }
        synchronized (pauseLock)
        {
            if(!resumeRequested) {
                resumeRequested = true;
                Cocos2dxHelper.nativeLogToEngine("UiThread notify GameThread to run!");
                // Wakes the game thread parked in processGameEvents, which then sees
                // resumeRequested and completes the resume itself.
                pauseLock.notifyAll();
            } else {
                Cocos2dxHelper.nativeLogToEngine("Exception:->UIThread RequestResumed but it already be Resumed!");
            }
        }


    }

    public void processGameEvents() {
        synchronized ( this )
        {
            // A non-empty spare means the last batch never reached clear(), as when a runnable
            // threw; this is only logged.
            if ( !runnableQueueCopy.isEmpty())
            {
                Cocos2dxHelper.nativeLogToEngine("Engine Error: mEventQueueCopy not empty!!");
            }
            if ( !runnableQueue.isEmpty() )
            {
                // Swapping rather than copying hands producers the empty spare at once, and the
                // batch runs below without this monitor, so a runnable can queue more events,
                // which wait for the next call.
                ArrayList<Runnable> queueCopyTemp = runnableQueueCopy;
                runnableQueueCopy = runnableQueue;
                runnableQueue = queueCopyTemp;
            }
             if ( !touchEventQueueCopy.isEmpty())
            {
                Cocos2dxHelper.nativeLogToEngine("Engine Error: mTouchEventQueueCopy not empty!!");
            }
            if ( !touchEventQueue.isEmpty() )
            {
                ArrayList<Cocos2dxGLSurfaceView.FlaggedRunnable> queueCopyTemp = touchEventQueueCopy;
                touchEventQueueCopy = touchEventQueue;
                touchEventQueue = queueCopyTemp;

            }
        }
        /*
         * process touch event if must!
         */
        if ( !touchEventQueueCopy.isEmpty())
        {
            // of consecutive flagged events only the last one runs, followed by the next unflagged one
            int count = touchEventQueueCopy.size();
            Cocos2dxGLSurfaceView.FlaggedRunnable currentRunnable = null;
            Cocos2dxGLSurfaceView.FlaggedRunnable runnable = null;
            int i = 0;
            // Example with flags true, true, false, true for events A, B, C, D: B replaces A, C
            // ends the flagged run, so B then C run, then D runs alone; A never runs.
            while (i < count)
            {
                runnable = touchEventQueueCopy.get(i);
                if (runnable.getFlag())
                {
                    i++;
                    currentRunnable = runnable;
                    // Scans forward while flags stay true, keeping only the latest; i ends just
                    // past the first unflagged event, which is kept in runnable.
                    for (;; i++)
                    {
                        if (i >= count)
                        {
                            // Reaching the end leaves no unflagged follower, so only
                            // currentRunnable runs.
                            runnable = null;
                            break;
                        }
                        runnable = touchEventQueueCopy.get(i);
                        if (runnable.getFlag())
                        {
                            currentRunnable = runnable;
                        }
                        else
                        {
                            i++;
                            break;
                        }
                    }
                    if (currentRunnable != null)
                    {
                        currentRunnable.run();
                    }
                    if (runnable != null)
                    {
                        runnable.run();
                        currentRunnable = null;
                        runnable = null;
                    }
                }
                else
                {
                    // An unflagged event with no flagged run before it runs on its own, in queue
                    // order.
                    if (runnable != null)
                    {
                        runnable.run();
                        currentRunnable = null;
                        runnable = null;
                    }
                    i++;
                }

            }
            touchEventQueueCopy.clear();
        }


        if( !runnableQueueCopy.isEmpty() )
        {
            int count = runnableQueueCopy.size();
            Runnable runnable = null;
            for ( int i = 0; i < count; ++i )
            {
                runnable = runnableQueueCopy.get(i);
                // Null entries are skipped.
                if ( runnable != null )
                {
                    runnable.run();
                }
            }
            runnableQueueCopy.clear();
        }
        // apply pause if paused
        synchronized (pauseLock) {
            // Pauses the renderer, wakes the requesting thread, then waits on pauseLock, which
            // releases it so requestPause can finish and requestResume can later notify.
            if (pauseRequested) {
                Cocos2dxHelper.nativeLogToEngine("java processGameEvents requestPause start");
                glSurfaceView.getCocos2dxRenderer().pause();
                Cocos2dxHelper.nativeLogToEngine("GameThread notify UIThread to run!");
                pauseLock.notifyAll();
                try
                {
                    Cocos2dxHelper.nativeLogToEngine("GameThread waitting!!");
                    // Returns when requestResume notifies; any exception here, including an
                    // interrupt, is logged and the method goes on to the resume check.
                    pauseLock.wait();
                    Cocos2dxHelper.nativeLogToEngine("GameThread continue running....");
                } catch ( Exception e )
                {
                    Cocos2dxHelper.nativeLogErrToEngine("Exception->processGameEvents:" + e.getMessage());
                }
            }
        }
        // apply resume if requested
        boolean shouldResumeGame = false;
        synchronized ( pauseLock )
        {
            // Copied out under the lock so prepareResume below runs without holding pauseLock.
            shouldResumeGame = resumeRequested;
        }
        if ( shouldResumeGame )
        {
            Cocos2dxHelper.nativeLogToEngine("java processGameEvents requestResume start");
            glSurfaceView.prepareResume();
            synchronized (pauseLock)
            {
                // Clearing both flags together lets the next pause and resume requests through; a
                // resume request without a prior pause also takes this path.
                pauseRequested = false;
                resumeRequested = false;
                glSurfaceView.getCocos2dxRenderer().resume();
            }
        }
    }

    //GameThread loop
    private void runLoop()
    {
        // game thread runs one frame loop then sleeps
        lastFrameTime = System.nanoTime();
        // Runs once on this thread before the first frame.
        nativeGameThreadInit();
        // The loop has no exit condition; it ends only when something inside throws, which run
        // then handles.
        for(;;) {
            long frameTime = System.nanoTime() - lastFrameTime;
            if(frameTime < animationInterval)
            {
                try
                {
                  // Example: a gap of 6,000,000 ns sleeps (16,666,666 - 6,000,000) / 1,000,000 =
                  // 10 ms, the integer division dropping 0.67 ms; a gap at or above the interval
                  // skips the sleep.
                  Thread.sleep((animationInterval - frameTime) / (1000 * 1000));
                } catch(Exception e)
                {
                }
             }
            lastFrameTime = System.nanoTime();
            nativeMainLoop();
        }
    }

    private static native void nativeMainLoop();

    private static native void nativeGameThreadInit();

    @Override
    public void run()
    {
        try
        {
             runLoop();
        } catch (Exception e)
        {
            // The thread ends here; running is cleared and any waiting pause request is released.
            Log.i("GameThread", "Exception:" + e.getMessage());
            synchronized (pauseLock)
            {
                running = false;
                pauseLock.notifyAll();
            }
        }
    }

}
