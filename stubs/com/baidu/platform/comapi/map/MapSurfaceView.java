// Stand-in for the map engine's MapSurfaceView (com.baidu.platform.comapi.map), which is not
// served: a plain view holding a MapController. While background drawing is on and the map is in
// the background, a render thread asks the DrawFrameListener for a frame at the set FPS.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

/** A view the engine renders a map into. */
public class MapSurfaceView extends View implements SurfaceHolder.Callback {
    private MapController controller;
    private volatile int fps = 30;
    private boolean supBackgroundDraw;
    private boolean background;
    private Thread renderThread;

    public MapSurfaceView(Context context) {
        super(context);
    }

    public void setMapController(MapController controller) {
        this.controller = controller;
    }

    public MapController getController() {
        return controller;
    }

    public void setFPS(int fps) {
        if (fps > 0) {
            this.fps = fps;
        }
    }

    /** Who draws the frames while in the background; none here. */
    public DrawFrameListener getDrawFrameListener() {
        return null;
    }

    public void setSupBackgroundDraw(boolean sup) {
        supBackgroundDraw = sup;
        updateRendering();
    }

    public void onBackground(boolean background) {
        this.background = background;
        updateRendering();
    }

    public void onForeground(boolean foreground) {
        background = !foreground;
        updateRendering();
    }

    public void onPause() {
        background = false;
        updateRendering();
    }

    public void onResume() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        background = false;
        updateRendering();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (controller != null) {
            controller.setWindow(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private synchronized void updateRendering() {
        boolean render = supBackgroundDraw && background;
        if (render && renderThread == null) {
            renderThread = new Thread(this::renderLoop, "bkg-map-render");
            renderThread.setDaemon(true);
            renderThread.start();
        } else if (!render && renderThread != null) {
            renderThread.interrupt();
            renderThread = null;
        }
    }

    private void renderLoop() {
        Thread self = Thread.currentThread();
        while (!self.isInterrupted()) {
            DrawFrameListener listener = getDrawFrameListener();
            if (listener != null) {
                listener.onDrawFrame();
            }
            try {
                Thread.sleep(1000L / fps);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
