package org.evtevel.lib;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A SurfaceView with its own GL thread. setRenderer starts the thread, which waits for the
 * holder's surface and its size, sets up EGL and then calls the renderer: onSurfaceCreated once
 * per EGL context, onSurfaceChanged on every new size, and onDrawFrame once per frame (all the
 * time in render mode 1, on request in mode 0). An EGL step that fails is logged and the renderer
 * is still called, with a null GL, so the frame loop also runs where there is no EGL.
 */
public class GLSurfaceViewBase extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GLSurfaceViewBase";
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * A frame that was not shown through eglSwapBuffers (which waits for the display) waits this
     * long instead, so the loop keeps to about 60 frames a second.
     */
    private static final long FRAME_MILLIS = 16;

    public interface ConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    public interface RendererCallback {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /**
         * True when a frame was drawn and the buffers are to be swapped.
         */
        boolean onDrawFrame(GL10 gl);
    }

    private RendererCallback renderer = null;
    private ConfigChooser configChooser = null;
    private int eglContextClientVersion = 1;
    private boolean preserveEGLContextOnPause = false;
    private GLThread glThread = null;

    // Shared with the GL thread, guarded by lock.
    private final Object lock = new Object();
    private boolean hasSurface = false;
    private boolean sizeKnown = false;
    private boolean sizeChanged = false;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private boolean paused = false;
    private boolean renderRequested = true;
    private boolean swapRequested = false;
    private boolean surfaceReady = false;
    private int renderMode = RENDERMODE_CONTINUOUSLY;

    public GLSurfaceViewBase(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setEGLContextClientVersion(int version) {
        this.eglContextClientVersion = version;
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        this.preserveEGLContextOnPause = preserve;
    }

    public void setEGLConfigChooser(ConfigChooser chooser) {
        this.configChooser = chooser;
    }

    public void setRenderer(RendererCallback renderer) {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        glThread = new GLThread();
        glThread.start();
    }

    public void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            lock.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (lock) {
            return renderMode;
        }
    }

    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * Stops the frame loop without waiting for it; without preserveEGLContextOnPause the EGL
     * context goes too, and the renderer gets onSurfaceCreated again after onResume.
     */
    public void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * On the UI thread, once the game thread has paused the engine.
     */
    public void pauseView() {
        onPause();
    }

    /**
     * On the UI thread, before the game thread is woken.
     */
    public void resumeView() {
        onResume();
    }

    /**
     * On the game thread, just before the engine resumes: a first frame is asked for.
     */
    public void prepareResume() {
        requestRender();
    }

    /**
     * Shows the drawn frame: at once on the GL thread, otherwise the GL thread draws and shows
     * the next frame and then tells the engine's game thread it may go on.
     */
    public void swapBuffers() {
        if (glThread == null) {
            return;
        }
        if (Thread.currentThread() == glThread) {
            glThread.swap();
        } else {
            synchronized (lock) {
                swapRequested = true;
                renderRequested = true;
                lock.notifyAll();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (lock) {
            hasSurface = true;
            sizeKnown = false;
            lock.notifyAll();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (lock) {
            surfaceWidth = width;
            surfaceHeight = height;
            sizeKnown = true;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * The engine is paused first, then the GL thread lets go of the surface (waiting for it at
     * most one second).
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DYGameThread gameThread = Cocos2dxActivity.getGameThread();
        if (gameThread != null) {
            gameThread.pauseUiThread();
        }
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
            long end = System.currentTimeMillis() + 1000;
            long left;
            while (surfaceReady && glThread != null && glThread.isAlive()
                    && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    private class GLThread extends Thread {
        private EGL10 egl = null;
        private EGLDisplay display = null;
        private EGLConfig config = null;
        private EGLContext context = null;
        private EGLSurface surface = null;
        private GL10 gl = null;
        private boolean created = false;

        GLThread() {
            super("GLThread");
        }

        @Override
        public void run() {
            try {
                guardedRun();
            } catch (InterruptedException e) {
                Log.i(TAG, "GL thread interrupted");
            } finally {
                releaseSurface();
                releaseContext();
            }
        }

        private void guardedRun() throws InterruptedException {
            while (true) {
                int width;
                int height;
                boolean changed;
                boolean notifyGameThread;
                boolean setUp;
                synchronized (lock) {
                    while (true) {
                        if (surfaceReady && (!hasSurface || (paused && !preserveEGLContextOnPause))) {
                            releaseSurface();
                            surfaceReady = false;
                            lock.notifyAll();
                        }
                        if (paused && !preserveEGLContextOnPause && created) {
                            releaseContext();
                            created = false;
                        }
                        if (hasSurface && sizeKnown && !paused
                                && (renderMode == RENDERMODE_CONTINUOUSLY || renderRequested)) {
                            break;
                        }
                        lock.wait();
                    }
                    width = surfaceWidth;
                    height = surfaceHeight;
                    setUp = !surfaceReady;
                    surfaceReady = true;
                    changed = sizeChanged || setUp;
                    sizeChanged = false;
                    renderRequested = false;
                    notifyGameThread = swapRequested;
                    swapRequested = false;
                }
                if (setUp) {
                    createSurface();
                }
                if (!created) {
                    renderer.onSurfaceCreated(gl, config);
                    created = true;
                    changed = true;
                }
                if (changed) {
                    renderer.onSurfaceChanged(gl, width, height);
                }
                boolean shown = renderer.onDrawFrame(gl) && swap();
                if (notifyGameThread) {
                    Cocos2dxRenderer.nativeNotifyGameThreadRun();
                }
                if (!shown) {
                    Thread.sleep(FRAME_MILLIS);
                }
            }
        }

        /**
         * EGL display, config and context (once), then the window surface, made current.
         */
        private void createSurface() {
            try {
                if (context == null) {
                    egl = (EGL10) EGLContext.getEGL();
                    display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                    if (display == null || display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
                        Log.e(TAG, "EGL: no display");
                        return;
                    }
                    config = configChooser != null ? configChooser.chooseConfig(egl, display) : null;
                    if (config == null) {
                        Log.e(TAG, "EGL: no config");
                        return;
                    }
                    int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion, EGL10.EGL_NONE};
                    EGLContext newContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
                    if (newContext == null || newContext == EGL10.EGL_NO_CONTEXT) {
                        Log.e(TAG, "EGL: no context");
                        return;
                    }
                    context = newContext;
                }
                surface = egl.eglCreateWindowSurface(display, config, getHolder(), null);
                if (surface == null || surface == EGL10.EGL_NO_SURFACE
                        || !egl.eglMakeCurrent(display, surface, surface, context)) {
                    Log.e(TAG, "EGL: no window surface");
                    surface = null;
                    return;
                }
                gl = (GL10) context.getGL();
            } catch (Throwable t) {
                Log.e(TAG, "EGL unavailable: " + t);
                surface = null;
            }
        }

        boolean swap() {
            if (surface == null) {
                return false;
            }
            try {
                return egl.eglSwapBuffers(display, surface);
            } catch (Throwable t) {
                return false;
            }
        }

        private void releaseSurface() {
            if (surface == null) {
                return;
            }
            try {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
            } catch (Throwable t) {
                Log.e(TAG, "EGL: " + t);
            }
            surface = null;
        }

        private void releaseContext() {
            if (context != null) {
                try {
                    egl.eglDestroyContext(display, context);
                    egl.eglTerminate(display);
                } catch (Throwable t) {
                    Log.e(TAG, "EGL: " + t);
                }
            }
            context = null;
            gl = null;
        }
    }
}
