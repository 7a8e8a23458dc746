// Stand-in for the map engine's MapStatus (com.baidu.platform.comapi.map), which is not served.
// The centre is in spherical Mercator metres; at level L a pixel spans 2^(18 - L) metres.
package com.baidu.platform.comapi.map;

/** Where a map looks and the window it draws into. */
public class MapStatus {
    /** The map's window on screen, in pixels. */
    public static class WinRound {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public float level = 12;
    public float rotation;
    public int overlooking;
    /** Whether the map redraws even when the status did not change. */
    public boolean forceUpdate;
    public double centerPtX;
    public double centerPtY;
    public double centerPtZ;
    public int centerX;
    public int centerY;
    public long offsetX;
    public long offsetY;
    public WinRound winRound = new WinRound();
}
