// Stand-in for the map engine's dynamic POI overlay (com.baidu.platform.comapi.map), which is not
// served: it keeps what it is told to show; nothing is rendered.
package com.baidu.platform.comapi.map;

/** Areas of interest of a route, drawn over the map. */
public class PoiDynamicMapOverlay extends Overlay {
    private byte[] routeExtData;
    private float level;
    private double x;
    private double y;
    private String poiUid;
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

    public void setPoiUid(String poiUid) {
        this.poiUid = poiUid;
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
