/*
 * An immutable value set once in the constructor; it does not check that startMark comes before
 * endMark or that the direction lies in any range.
 */
package com.baidu.platform.comapi.background.route;

/**
 * 车辆所在的路线区间：路线标识、起止标记和行进方向（度）
 */
public class RouteSpan {
    private final int key;
    private final int startMark;
    private final int endMark;
    private final float direction;

    public RouteSpan(int key, int startMark, int endMark, float direction) {
        this.key = key;
        this.startMark = startMark;
        this.endMark = endMark;
        this.direction = direction;
    }

    public int getKey() {
        return key;
    }

    public int getStartMark() {
        return startMark;
    }

    public int getEndMark() {
        return endMark;
    }

    public float getDirection() {
        return direction;
    }
}
