/*
 * An immutable value whose fields are all set in the constructor. It only stores the positions; no
 * method here picks the main or the alternate coordinates.
 */
package com.baidu.platform.comapi.background.route;

/**
 * 车辆在路线上的位置：墨卡托坐标、所在形状点序号，以及可选的备用位置
 */
public class RouteSource {
    private final double x;
    private final double y;
    /**
     * The alternate pair is stored whatever the flag says; callers decide which pair to use.
     */
    private final double alternateX;
    private final double alternateY;
    private final boolean useAlternatePosition;
    private final int pointIndex;

    public RouteSource(double x, double y, double alternateX, double alternateY,
                       boolean useAlternatePosition, int pointIndex) {
        this.x = x;
        this.y = y;
        this.alternateX = alternateX;
        this.alternateY = alternateY;
        this.useAlternatePosition = useAlternatePosition;
        this.pointIndex = pointIndex;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getAlternateX() {
        return alternateX;
    }

    public double getAlternateY() {
        return alternateY;
    }

    public boolean useAlternatePosition() {
        return useAlternatePosition;
    }

    public int getPointIndex() {
        return pointIndex;
    }
}
