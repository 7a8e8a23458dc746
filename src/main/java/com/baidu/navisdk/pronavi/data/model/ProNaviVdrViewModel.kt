/*
 * Holds VDR state for the navigation page as mutable data objects plus live data that observers
 * watch. updateVdrData and setVdrFakeYawing compare the incoming value with the stored object,
 * write it there, and publish to the matching live data only when something changed.
 * updateRoadInfo and clearRoadInfo only write the plain VDRStartMiddleLowData holder and notify
 * nobody.
 */
package com.baidu.navisdk.pronavi.data.model

import android.graphics.drawable.Drawable
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class ProNaviVdrViewModel : DataModel<PageLogicContext>() {

    // vdr标识
    var isVdrMode = false

    val vdrStartMiddleLowData: VDRStartMiddleLowData by lazy { VDRStartMiddleLowData() }
    /**
     * A single instance that updateVdrData mutates and republishes, so observers receive this same
     * object each time rather than a copy.
     */
    val vdrData: RGVdrData by lazy { RGVdrData() }
    val vdrDataLiveData: SafeLiveData<RGVdrData> by lazy { SafeLiveData<RGVdrData>() }

    val vdrStateModel: VDRStateModel by lazy { VDRStateModel(false, false) }

    val vdrTypeLiveData: SafeLiveData<Int> by lazy { SafeLiveData<Int>() }
    val vdrIntLiveData: SafeLiveData<Int> by lazy { SafeLiveData<Int>() }

    val vdrFakeYawingLiveData: SafeLiveData<Boolean> by lazy { SafeLiveData<Boolean>() }

    val vdrStateLiveData: SafeLiveData<Int> by lazy { SafeLiveData<Int>() }

    /**
     * 更新vdr状态
     * @param vdrState vdr状态
     * @param vdrType vdr类型
     */
    fun updateVdrData(vdrState: Int, vdrType: Int) {
        var realTrigger = false  // 是否触发观察者
        // Example: stored state -1 and type 0; a call with (2, 0) changes only the state, sets
        // realTrigger and publishes once, while repeating (2, 0) publishes nothing.
        if (vdrState != vdrData.vdrState) {
            realTrigger = true
            vdrData.vdrState = vdrState
        }
        if (vdrType != vdrData.vdrType) {
            realTrigger = true
            vdrData.vdrType = vdrType
        }
        if (realTrigger) {
            vdrDataLiveData.value = vdrData
        }
    }

    /**
     * 更新道路名
     */
    fun updateRoadInfo(roadName: String?, nextRoadName: String?, nextTurnDrawable: Drawable?) {
        // Overwrites all three fields, nulls included, and notifies no observer; readers must
        // fetch vdrStartMiddleLowData themselves.
        vdrStartMiddleLowData.roadName = roadName
        vdrStartMiddleLowData.nextRoadName = nextRoadName
        vdrStartMiddleLowData.nextTurnDrawable = nextTurnDrawable
    }

    /**
     * 更新vdr假偏航状态，变化时通知观察者
     */
    fun setVdrFakeYawing(fakeYawing: Boolean) {
        var realTrigger = false
        // The value compared and stored is isVdrFakeYawing; the live data fires only when it flips.
        if (fakeYawing != vdrStateModel.isVdrFakeYawing) {
            vdrStateModel.isVdrFakeYawing = fakeYawing
            realTrigger = true
        }
        if (realTrigger) {
            vdrFakeYawingLiveData.value = fakeYawing
        }
    }

    fun clearRoadInfo() {
        vdrStartMiddleLowData.roadName = null
        vdrStartMiddleLowData.nextRoadName = null
        vdrStartMiddleLowData.nextTurnDrawable = null
    }

    /**
     * 道路信息
     */
    data class VDRStartMiddleLowData(
        var roadName: String? = null,  // 道路名
        var nextRoadName: String? = null,  // 下一道路名
        var nextTurnDrawable: Drawable? = null,  // 下一道路转向图标
    )

    /**
     * vdr状态
     */
    data class RGVdrData(
        var vdrState: Int = -1,
        var vdrType: Int = 0
    )

    data class VDRStateModel(
        @Volatile var isOpenVdrMode: Boolean,  // 是否开启vdr模式
        @Volatile var isVdrFakeYawing: Boolean
    )
}
