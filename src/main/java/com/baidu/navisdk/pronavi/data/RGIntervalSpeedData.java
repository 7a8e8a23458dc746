/*
 * Mutable holder for one interval speed-check section: the limit, the section's total and
 * remaining distance, the average speed and the current speed, all ints starting at 0. Callers
 * fill it through setters and ask isValid before using it. reset puts every field back to 0, which
 * makes isValid false again.
 */
package com.baidu.navisdk.pronavi.data;

/**
 * 区间测速数据
 *
 * */
public final class RGIntervalSpeedData {
    private int cameraLimitSpeed; // 限速
    private int cameraTotalDist; // 总距离
    private int cameraRemainDist; // 剩余距离
    private int cameraAverageSpeed; // 平均速度
    private int curSpeed; // 当前速度

    public final void reset() {
        cameraLimitSpeed = 0;
        cameraRemainDist = 0;
        cameraTotalDist = 0;
        cameraAverageSpeed = 0;
        curSpeed = 0;
    }

    public final void setCameraAverageSpeed(int cameraAverageSpeed) {
        this.cameraAverageSpeed = cameraAverageSpeed;
    }

    public final int getCameraAverageSpeed() {
        return this.cameraAverageSpeed;
    }

    public final void setCameraLimitSpeed(int cameraLimitSpeed) {
        this.cameraLimitSpeed = cameraLimitSpeed;
    }

    public final int getCameraLimitSpeed() {
        return this.cameraLimitSpeed;
    }

    public final void setCameraRemainDist(int cameraRemainDist) {
        this.cameraRemainDist = cameraRemainDist;
    }

    public final int getCameraRemainDist() {
        return this.cameraRemainDist;
    }

    public final void setCameraTotalDist(int cameraTotalDist) {
        this.cameraTotalDist = cameraTotalDist;
    }

    public final void setCurSpeed(int speed) {
        this.curSpeed = speed;
    }

    /**
     * 是否存在区间测速
     */
    /** True when the data describes an interval: it has the interval's limit. */
    public final boolean isValid() {
        // Needs both a positive limit and a positive total distance, so a limit of 80 with total
        // distance 0 still gives false.
        return hasCameraLimit();
    }

    public final boolean hasCameraLimit() {
        // Negative values count as absent, the same as 0; remaining distance, average speed and
        // current speed play no part.
        return cameraLimitSpeed > 0 && cameraTotalDist > 0;
    }

    @Override
    public String toString() {
        return "RGIntervalSpeedData(cameraLimitSpeed=" + cameraLimitSpeed + ", cameraTotalDist=" + cameraTotalDist + ", cameraRemainDist=" + cameraRemainDist + ", cameraAverageSpeed=" + cameraAverageSpeed + ", curSpeed=" + curSpeed + ")";
    }
}
