// Stand-in for the map SDK's CircleOptions (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A circle of a radius in metres around a centre. */
public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }
}
