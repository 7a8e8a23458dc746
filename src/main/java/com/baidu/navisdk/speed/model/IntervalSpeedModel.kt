/*
 * Keeps one mutable IntervalSpeedData for the interval speed display and publishes it through a
 * LiveData, plus a separate Boolean LiveData that follows the data's isShow() result. The show,
 * update, clear and hide calls each change the same data object and then notify intervalLiveData
 * with that one instance. Show, clear and hide also re-check isShow(), so flag observers only see
 * changes.
 */
package com.baidu.navisdk.speed.model

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.data.IntervalSpeedData
import com.baidu.navisdk.util.common.LogModule

class IntervalSpeedModel : DataModel<PageLogicContext>() {

    private val intervalData = IntervalSpeedData()

    private val intervalLiveData = SafeLiveData<IntervalSpeedData>()

    private val flagLiveData by lazy {
        SafeLiveData<Boolean>(false)
    }

    /**
     * Writes the flag only when isShow() differs from the current value, so observers get
     * transitions and not repeats. A null current value counts as false.
     */
    private fun syncFlagState() {
        val newFlag = intervalData.isShow()
        val oldFlag = flagLiveData.value ?: false
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("BNBaseIntervalSpeedM", "onChangeIntervalData: $oldFlag -> $newFlag")
        if (oldFlag != newFlag) {
            flagLiveData.value = newFlag
        }
    }

    /**
     * Changes only the current speeds and never calls syncFlagState, so the flag stays as the last
     * show, clear or hide left it.
     */
    fun updateIntervalSpeed(avgSpeed: Int, limitSpeed: Int) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("BNBaseIntervalSpeedM", "onUpdateIntervalSpeed: $avgSpeed, $limitSpeed")
        intervalData.setAvgSpeed(avgSpeed)
        intervalData.setLimitSpeed(limitSpeed)
        notifyDataChange(intervalLiveData, intervalData)
    }

    fun showIntervalSpeed(avgSpeed: Int, limitSpeed: Int, photoType: Int) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("BNBaseIntervalSpeedM", "onShowIntervalSpeed: $avgSpeed,$limitSpeed,$photoType")
        // Sets both the initial and the current average and limit to the same inputs.
        intervalData.setInitAvgSpeed(avgSpeed)
        intervalData.setInitLimitSpeed(limitSpeed)
        intervalData.setLimitSpeed(limitSpeed)
        intervalData.setAvgSpeed(avgSpeed)
        intervalData.setPhotoType(photoType)
        syncFlagState()

        notifyDataChange(intervalLiveData, intervalData)
    }

    fun clearIntervalSpeed() {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("BNBaseIntervalSpeedM", "clearIntervalSpeed: ")
        // Does nothing unless the data is currently shown, so repeated clears send no
        // notifications. hideIntervalSpeed below resets and notifies every time.
        if (intervalData.isShow()) {
            intervalData.reset()
            syncFlagState()
            notifyDataChange(intervalLiveData, intervalData)
        }
    }

    fun hideIntervalSpeed() {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("BNBaseIntervalSpeedM", "onHideIntervalSpeed: ")
        intervalData.reset()
        syncFlagState()
        notifyDataChange(intervalLiveData, intervalData)
    }

    @Suppress("UNCHECKED_CAST")
    fun getIntervalLiveData(): LiveData<IntervalSpeedData> {
        return intervalLiveData as LiveData<IntervalSpeedData>
    }

    @Suppress("UNCHECKED_CAST")
    fun getFlagLiveData(): LiveData<Boolean> {
        return flagLiveData as LiveData<Boolean>
    }
}
