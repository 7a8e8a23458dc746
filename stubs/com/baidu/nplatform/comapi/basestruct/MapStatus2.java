// Stand-in for the native map renderer's camera state (centre, level, rotation, tilt, offsets).
package com.baidu.nplatform.comapi.basestruct;

import android.graphics.Rect;

public class MapStatus2 {

    public double centerX;
    public double centerY;
    public double centerPtX;
    public double centerPtY;
    public float level;
    public float rotation;
    public int overlooking;
    public int pitch;
    public long xOffset;
    public long yOffset;
    public Rect screenRect = new Rect();
    public Rect windowBounds = new Rect();

    /** A copy, so a caller can change it without touching the controller's state. */
    public MapStatus2 copy() {
        MapStatus2 copy = new MapStatus2();
        copy.centerX = centerX;
        copy.centerY = centerY;
        copy.centerPtX = centerPtX;
        copy.centerPtY = centerPtY;
        copy.level = level;
        copy.rotation = rotation;
        copy.overlooking = overlooking;
        copy.pitch = pitch;
        copy.xOffset = xOffset;
        copy.yOffset = yOffset;
        copy.screenRect = new Rect(screenRect);
        copy.windowBounds = new Rect(windowBounds);
        return copy;
    }
}
