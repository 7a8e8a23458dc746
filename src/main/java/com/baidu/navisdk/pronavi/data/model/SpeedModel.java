/*
 * Owns one RGSpeedData and republishes that same object through speedLiveData whenever an update
 * actually changes a field. Raw and VDR speeds are converted to km/h and truncated to int. In
 * tunnel VDR mode the VDR speed drives curSpeed and plain speed updates are dropped. Every
 * observer gets the same mutable instance, so a kept reference shows later values, not a past
 * snapshot.
 */
package com.baidu.navisdk.pronavi.data.model;

import androidx.lifecycle.LiveData;

import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.framework.lifecycle.SafeLiveData;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;
import com.baidu.navisdk.util.common.LogModule;

/**
 * 速度数据
 *
 * */
public final class SpeedModel extends DataModel<PageLogicContext> {

    /**
     * The only RGSpeedData this model changes; it is never replaced.
     */
    private final com.baidu.navisdk.pronavi.data.RGSpeedData speedData = new com.baidu.navisdk.pronavi.data.RGSpeedData();

    private final SafeLiveData<com.baidu.navisdk.pronavi.data.RGSpeedData> speedLiveData = new SafeLiveData<>();

    /**
     * Sends the shared instance again; observers read its current fields.
     */
    private void notifySpeedChanged() {
        speedLiveData.setValue(speedData);
    }

    public final void updateCurSpeed(double speed) {
        // A negative speed is dropped before conversion: no change and no notify.
        if (speed < 0) {
            return;
        }

        // The cast truncates toward zero, so a converted 59.9 becomes 59.
        int intCurSpeed = (int) com.baidu.navisdk.impl.common.utils.SpeedUnits.speedConverter.convertToKmh(speed);
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug("RGSpeedVM", "updateCurSpeed --> isTunnelVdrMode = " + speedData.isTunnelVdrMode() + ", speed = " + intCurSpeed + ", lastSpeed= " + speedData.getCurSpeed());
        }

        // In tunnel VDR mode curSpeed belongs to updateCurVdrSpeed, so this reading is only
        // logged.
        if (speedData.isTunnelVdrMode()) {
            return;
        }

        // Compares truncated values, so 59.2 followed by 59.8 both give 59 and notify only once.
        if (speedData.getCurSpeed() != intCurSpeed) {
            speedData.setCurSpeed(intCurSpeed);
            notifySpeedChanged();
        }
    }

    public final void updateCurVdrSpeed(float vdrSpeed) {
        if (vdrSpeed < 0) {
            return;
        }

        int intCurVdrSpeed = (int) com.baidu.navisdk.impl.common.utils.SpeedUnits.speedConverter.convertToKmh(vdrSpeed);
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug("RGSpeedVM", "updateCurVdrSpeed --> isTunnelVdrMode = " + speedData.isTunnelVdrMode() + ", vdrSpeed = " + intCurVdrSpeed + ", lastVdrSpeed = " + speedData.getCurVdrSpeed() + ", lastSpeed= " + speedData.getCurSpeed());
        }

        // One notification covers both a VDR change and a current-speed change.
        boolean needNotify = false;
        if (speedData.getCurVdrSpeed() != intCurVdrSpeed) {
            speedData.setCurVdrSpeed(intCurVdrSpeed);
            needNotify = true;
        }

        // With tunnel mode on, curSpeed 40 and a VDR speed of 42, both curVdrSpeed and curSpeed
        // become 42 and a single notify follows.
        if (speedData.isTunnelVdrMode() && speedData.getCurSpeed() != intCurVdrSpeed) {
            speedData.setCurSpeed(intCurVdrSpeed);
            needNotify = true;
        }

        if (needNotify) {
            notifySpeedChanged();
        }
    }

    /**
     * Setting the limit it already holds does nothing; the same rule holds for the setters below.
     */
    public final void setCurLimitSpeed(int speed) {
        if (speedData.getCurLimitSpeed() != speed) {
            speedData.setCurLimitSpeed(speed);
            notifySpeedChanged();
        }
    }

    public final void setCurSuperLimitSpeed(int speed) {
        if (speedData.getCurSuperLimitSpeed() != speed) {
            speedData.setCurSuperLimitSpeed(speed);
            notifySpeedChanged();
        }
    }

    public final void setShowSpeedByEngine(boolean isShowSpeedByEngine) {
        if (speedData.isShowSpeedByEngine() != isShowSpeedByEngine) {
            speedData.setShowSpeedByEngine(isShowSpeedByEngine);
            notifySpeedChanged();
        }
    }

    /**
     * Turning tunnel mode on doesn't copy the VDR speed into curSpeed; curSpeed catches up on the
     * next updateCurVdrSpeed.
     */
    public final void setTunnelVdrMode(boolean isTunnelVdrMode) {
        if (speedData.isTunnelVdrMode() != isTunnelVdrMode) {
            speedData.setTunnelVdrMode(isTunnelVdrMode);
            notifySpeedChanged();
        }
    }

    /**
     * Always notifies, even when nothing changed; the super limit is kept because
     * RGSpeedData.reset leaves it alone.
     */
    public final void reset() {
        speedData.reset();
        notifySpeedChanged();
    }

    /** Same as {@link #getCurSpeed()}. */
    public final int getCarSpeed() {
        return getCurSpeed();
    }

    public final int getCurSpeed() {
        return speedData.getCurSpeed();
    }

    /**
     * Returns the shared instance; changes made through it bypass the change checks and send no
     * notification.
     */
    public final com.baidu.navisdk.pronavi.data.RGSpeedData getSpeedData() {
        return speedData;
    }

    public final LiveData<com.baidu.navisdk.pronavi.data.RGSpeedData> getSpeedLiveData() {
        return speedLiveData;
    }
}
