/*
 * Contract for an arc shape that rebuilds a Path from a moving angle and a sweep angle and exposes
 * the Paint and Path for drawing.
 */
package com.baidu.platform.comapi.wnplatform.arclayout.shape;

import android.graphics.Paint;
import android.graphics.Path;

public interface ArcShape {
    void updatePath(int movingAngleDegree, int sweepAngleDegree);

    boolean isValid();

    Paint getPaint();

    Path getPath(int movingAngleDegree, int sweepAngleDegree);

    Path getPath();
}
