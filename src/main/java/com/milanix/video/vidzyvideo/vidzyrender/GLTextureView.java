/*
 * Redraws on request through a helper thread. requestRender sets a flag under the shared
 * threadManager lock and wakes the thread, which turns the flag into postInvalidate so onDraw runs
 * on the UI thread and paints renderer.elapsed. setRenderer must come before requestRender,
 * because it is what creates the thread. Detaching from the window asks the thread to exit.
 */
package com.milanix.video.vidzyvideo.vidzyrender;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain stand-in for the GL texture view: a View that the renderer draws into with a Canvas. Its
 * render thread keeps the GL thread's handshake (requestPaused / paused, requestRender /
 * renderComplete, exited) under threadManager, and turns each render request into a redraw.
 */
public class GLTextureView extends View {
    /**
     * A single static lock and wait/notify monitor shared by every view and thread. All GLThread
     * flags are read and written while holding it.
     */
    public static final Object threadManager = new Object();

    public GLThread glThread;
    public GLSurfaceMovieRenderer renderer;

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
        // Each call starts a new thread, and glThread then refers only to the newest one.
        glThread = new GLThread(this);
        glThread.start();
    }

    public void requestRender() {
        synchronized (threadManager) {
            glThread.requestRender = true;
            threadManager.notifyAll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            // Draws whatever time drawFrame(int) last stored, scaled to this view's current size.
            renderer.drawFrame(canvas, getWidth(), getHeight(), renderer.elapsed);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (glThread != null) {
            synchronized (threadManager) {
                glThread.requestExit = true;
                threadManager.notifyAll();
            }
        }
    }

    public static class GLThread extends Thread {
        public boolean requestPaused;
        public boolean paused;
        public boolean exited;
        public boolean requestRender;
        public boolean renderComplete;
        public boolean requestExit;
        private final GLTextureView view;

        GLThread(GLTextureView view) {
            super("GLThread");
            this.view = view;
            // Daemon, so a thread still waiting here does not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            synchronized (threadManager) {
                // The whole loop holds the lock, releasing it only inside wait, so flag changes
                // made by other threads are seen at each wake-up.
                while (!requestExit) {
                    // Mirrors requestPaused into paused and notifies, so a caller can wait until
                    // the change has taken effect.
                    if (paused != requestPaused) {
                        paused = requestPaused;
                        threadManager.notifyAll();
                    }
                    // A request that arrives while paused stays set and is served once the thread
                    // is unpaused.
                    if (!paused && requestRender) {
                        requestRender = false;
                        view.postInvalidate();
                        renderComplete = true;
                        threadManager.notifyAll();
                    }
                    try {
                        threadManager.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // Set under the lock and announced, so code waiting on exited can proceed.
                exited = true;
                threadManager.notifyAll();
            }
        }
    }
}
