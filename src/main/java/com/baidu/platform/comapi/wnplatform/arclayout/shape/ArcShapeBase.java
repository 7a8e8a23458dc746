/*
 * Holds one reusable Path and a black, anti-aliased fill Paint, and delegates path building to an
 * optional PathSource callback. updatePath fills the stored Path from the source. Both getPath
 * overloads then return that same Path object, so callers must run updatePath before drawing.
 */
package com.baidu.platform.comapi.wnplatform.arclayout.shape;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ArcShapeBase implements ArcShape {
    protected final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PathSource pathSource = null;

    public ArcShapeBase() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);
    }

    @Override
    public void updatePath(int movingAngleDegree, int sweepAngleDegree) {
        // Reset first so that a missing source, or a null result from it, leaves the shape empty
        // rather than keeping the previous arc.
        path.reset();
        Path tempPath = createPath(movingAngleDegree, sweepAngleDegree);
        if (tempPath != null) {
            path.set(tempPath);
        }
    }

    public void setPathSource(PathSource source) {
        pathSource = source;
    }

    @Override
    public boolean isValid() {
        // The shape is valid only when a source is attached and that source reports itself
        // available.
        return pathSource != null && pathSource.isAvailable();
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public Path getPath(int movingAngleDegree, int sweepAngleDegree) {
        // The angles are ignored here; the returned Path reflects the last updatePath call.
        return path;
    }

    @Override
    public Path getPath() {
        return path;
    }

    /**
     * Returns null when no source is set, which updatePath treats as an empty path.
     */
    protected Path createPath(int movingAngleDegree, int sweepAngleDegree) {
        if (pathSource != null) {
            return pathSource
                .buildPath(movingAngleDegree,
                    sweepAngleDegree);
        }
        return null;
    }

    public interface PathSource {
        boolean isAvailable();

        Path buildPath(int movingAngleDegree, int sweepAngleDegree);
    }
}
