// Stand-in for the map engine's MapTextureView (com.baidu.platform.comapi.map), which is not
// served: a plain texture view holding a MapController and its overlays; the engine renders
// nothing, so a capture is an empty image of the view's size.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/** A texture view the engine renders a map into. */
public class MapTextureView extends TextureView {
    private MapController controller;
    private final List<Overlay> overlays = new ArrayList<>();
    private int fps = 30;
    private boolean traffic;

    public MapTextureView(Context context) {
        super(context);
    }

    public void attachBaseMapController(MapController controller) {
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

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    public void setEGLConfigChooser(boolean needDepth) {
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** The first overlay of the given class, or null. */
    public Overlay getOverlay(Class<?> type) {
        for (Overlay overlay : overlays) {
            if (type.isInstance(overlay)) {
                return overlay;
            }
        }
        return null;
    }

    public boolean addOverlay(Overlay overlay) {
        return overlay != null && overlays.add(overlay);
    }

    public boolean removeOverlay(Overlay overlay) {
        return overlays.remove(overlay);
    }

    public void refresh(Overlay overlay) {
    }

    public void requestRender() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Captures the given part of the view and hands the image to the listener. */
    public void doCaptureMapView(CaptureMapViewListener listener, Rect rect, Bitmap.Config config) {
        int width = Math.max(1, rect.width());
        int height = Math.max(1, rect.height());
        listener.onCompleted(Bitmap.createBitmap(width, height, config));
    }
}
