// Stand-in for the map SDK's basestruct Point (com.baidu.platform.comapi.basestruct), which is not
// served.
package com.baidu.platform.comapi.basestruct;

/** A point of integer coordinates, on screen or on the map. */
public class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(double x, double y) {
        this.x = (int) x;
        this.y = (int) y;
    }
}
