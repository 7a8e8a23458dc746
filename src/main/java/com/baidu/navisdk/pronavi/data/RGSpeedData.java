/*
 * Mutable snapshot of speed display state: the current and VDR speeds, the normal and super
 * limits, tunnel VDR mode, and whether the engine decides when speed is shown. SpeedModel owns one
 * instance, changes it through these setters and publishes that same object after each change, so
 * a holder of the reference sees later changes too.
 */
package com.baidu.navisdk.pronavi.data;

/**
 * 速度数据
 *
 * */
public final class RGSpeedData {
    private int curSpeed; // 当前速度
    /**
     * The normal and super limits start at -1, while both speeds start at 0.
     */
    private int curLimitSpeed = -1; // 一般限速
    private int curVdrSpeed; // 当前vdr速度
    private int curSuperLimitSpeed = -1; // 超级限速
    private boolean isTunnelVdrMode; // 隧道模式
    private boolean isShowSpeedByEngine = true; // 根据engine动态展示速度

    /**
     * curSuperLimitSpeed is not touched here, so a super limit set earlier survives reset; every
     * other field returns to its starting value.
     */
    public final void reset() {
        curSpeed = 0;
        curVdrSpeed = 0;
        curLimitSpeed = -1;
        isTunnelVdrMode = false;
        isShowSpeedByEngine = true;
    }

    public final void setCurLimitSpeed(int speed) {
        this.curLimitSpeed = speed;
    }

    public final void setShowSpeedByEngine(boolean isShowSpeedByEngine) {
        this.isShowSpeedByEngine = isShowSpeedByEngine;
    }

    public final int getCurLimitSpeed() {
        return this.curLimitSpeed;
    }

    public final void setTunnelVdrMode(boolean isTunnelVdrMode) {
        this.isTunnelVdrMode = isTunnelVdrMode;
    }

    public final void setCurSpeed(int speed) {
        this.curSpeed = speed;
    }

    public final int getCurSpeed() {
        return this.curSpeed;
    }

    public final void setCurSuperLimitSpeed(int speed) {
        this.curSuperLimitSpeed = speed;
    }

    public final int getCurSuperLimitSpeed() {
        return this.curSuperLimitSpeed;
    }

    public final void setCurVdrSpeed(int vdrSpeed) {
        this.curVdrSpeed = vdrSpeed;
    }

    public final int getCurVdrSpeed() {
        return this.curVdrSpeed;
    }

    public final boolean isShowSpeedByEngine() {
        return this.isShowSpeedByEngine;
    }

    public final boolean isTunnelVdrMode() {
        return this.isTunnelVdrMode;
    }

    @Override
    public String toString() {
        // The separator before curSuperLimitSpeed is a full-width comma in the output text.
        return "RGSpeedData(curSpeed=" + curSpeed + ", curLimitSpeed=" + curLimitSpeed + ", curVdrSpeed=" + curVdrSpeed + ", isTunnelVdrMode=" + isTunnelVdrMode + "," + " isShowSpeedByEngine=" + isShowSpeedByEngine + "，" + " curSuperLimitSpeed=" + curSuperLimitSpeed + ")";
    }
}
