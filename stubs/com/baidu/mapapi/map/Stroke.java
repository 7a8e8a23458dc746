// Stand-in for the map SDK's Stroke (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

/** The outline of a shape: width in pixels and colour. */
public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
