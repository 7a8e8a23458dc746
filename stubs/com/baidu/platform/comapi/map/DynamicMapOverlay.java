// Stand-in for the map engine's dynamic overlays (com.baidu.platform.comapi.map), which are not
// served: an overlay keeps what it is told to show; nothing is rendered.
package com.baidu.platform.comapi.map;

/** Engine data drawn over the map at a level and centre, in a scene. */
public class DynamicMapOverlay extends Overlay {
    private byte[] routeExtData;
    private float level;
    private double x;
    private double y;
    private int scene;
    private boolean accShow;
    private boolean show;

    public void setRouteExtData(byte[] data) {
        routeExtData = data;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setIsAccShow(boolean accShow) {
        this.accShow = accShow;
    }

    public void SetOverlayShow(boolean show) {
        this.show = show;
    }

    public void UpdateOverlay() {
    }

    public void clearAction() {
        routeExtData = null;
    }
}
