/*
 * Five guidance-state flags: car logo free, pre-yaw, yaw, fake yaw and route-calculation failure,
 * each false at start and after reset. Setters store each flag as given. isCarLogoFree is the only
 * getter that also looks at global state, ProNaviConfig.naviMode.
 */
package com.baidu.navisdk.pronavi.data.guide;

/**
 * 路线状态参数
 *
 */
public final class RGRouteStateData {
    private boolean isCarLogoFree;
    private boolean isPreYawing;
    private boolean isYawing;
    private boolean isFakeYawing;
    private boolean isCalcRouteFail;

    public final void setCalcRouteFail(boolean isCalcRouteFail) {
        this.isCalcRouteFail = isCalcRouteFail;
    }

    public final boolean isCalcRouteFail() {
        return this.isCalcRouteFail;
    }

    public final void setCarLogoFree(boolean isCarLogoFree) {
        this.isCarLogoFree = isCarLogoFree;
    }

    public final boolean isCarLogoFree() {
        // Gives false whenever naviMode is 2, whatever was stored; a stored true with naviMode 1
        // gives true, the same stored true with naviMode 2 gives false.
        return com.baidu.navisdk.module.pronavi.ProNaviConfig.naviMode != 2 && this.isCarLogoFree;
    }

    public final void setFakeYawing(boolean isFakeYawing) {
        this.isFakeYawing = isFakeYawing;
    }

    public final boolean isFakeYawing() {
        return this.isFakeYawing;
    }

    public final void setPreYawing(boolean isPreYawing) {
        this.isPreYawing = isPreYawing;
    }

    public final boolean isPreYawing() {
        return this.isPreYawing;
    }

    public final void setYawing(boolean isYawing) {
        this.isYawing = isYawing;
    }

    public final boolean isYawing() {
        return this.isYawing;
    }

    public final void reset() {
        isCarLogoFree = false;
        isPreYawing = false;
        isYawing = false;
        isFakeYawing = false;
        isCalcRouteFail = false;
    }

    @Override
    public String toString() {
        // Prints the car-logo flag through its getter, so the logged value is the mode-adjusted
        // one, not the raw field.
        return "RGRouteStateData(isCarLogoFree=" + isCarLogoFree() + ", isPreYawing=" + isPreYawing + ", isYawing=" + isYawing + ", isFakeYawing=" + isFakeYawing + ", isCalcRouteFail=" + isCalcRouteFail + ")";
    }
}
