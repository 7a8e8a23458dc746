/*
 * Exposes lane-line data from LaneLineModel to the view layer. The model is fetched from uiContext
 * on first use and asserted non-null. The lane info, speed list, second list and visibility
 * getters return the model's own LiveData. onInit initialises InterfaceManager and forwards
 * laneShowState into laneLineVisibleData, writing only when the value changes. The boolean queries
 * read the model and the settings managers directly at call time.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.laneline.model.LaneLineModel
import com.baidu.navisdk.util.common.LogModule

class LaneLineViewModel : ProNaviIndoorParkModel() {

    private val laneModel: LaneLineModel by lazy {
        // Both !! assertions throw if uiContext or the model is missing, so every member that
        // reaches laneModel, onInit included, needs uiContext set first.
        uiContext!!.getLogicModel(LaneLineModel::class.java)!!
    }

    // 车道线线位数据
    @get:JvmName("laneLineDataLazy")
    private val laneLineData: SafeLiveData<LaneInfo> by lazy {
        laneModel.laneInfoData
    }

    @get:JvmName("laneSpeedListLazy")

    private val laneSpeedList: SafeLiveData<ArrayList<Int>> by lazy {
        laneModel.speedList
    }

    @get:JvmName("laneSecondListLazy")

    private val laneSecondList: SafeLiveData<ArrayList<Int>> by lazy {
        laneModel.secondList
    }

    // 车道线线位显隐
    @get:JvmName("laneVisibleDataLazy")
    private val laneVisibleData: SafeLiveData<Boolean> by lazy {
        laneModel.visibleState
    }

    // 车道线线位显隐
    private var laneLineVisibleData: ListenableMutableLiveData<Boolean> = ListenableMutableLiveData()

    override fun onInit() {
        super.onInit()

        InterfaceManager.getInstance().init()

        laneLineVisibleData.addSource(laneModel.laneShowState) {
            // Skipping equal values keeps observers from being notified again when the same show
            // state repeats.
            if (laneLineVisibleData.value != it) {
                laneLineVisibleData.value = it
            }
        }
    }

    fun  getLaneIndex(): Int {
        // Read straight from the model at call time rather than through LiveData, so changes to it
        // are not observable.
        return laneModel.index
    }

    fun getLaneVisibleData(): SafeLiveData<Boolean> {
        return laneVisibleData
    }

    fun getLaneSpeedList(): SafeLiveData<ArrayList<Int>> {
        return laneSpeedList
    }

    fun getLaneSecondList(): SafeLiveData<ArrayList<Int>> {
        return laneSecondList
    }

    fun getLaneLineVisibleData(): ListenableMutableLiveData<Boolean> {
        return laneLineVisibleData
    }

    fun getLaneLineData(): SafeLiveData<LaneInfo> {
        return laneLineData
    }

    // 车道是否可见
    fun isLaneVisible(): Boolean {
        return laneModel.isEnabled
    }

    /**
     * 车道线是否默认展示
     */
    fun isLaneLineShow(): Boolean {
        // Two settings gates come before the model: first the common show-lane-line setting, then
        // the lane-line-enable setting. Only when both pass does the model's enabled flag decide.
        if(!BNCommSettingManager.getInstance().isShowLaneLine){
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log("RGLaneLineViewVM", "isLaneShow2D: not isShowLaneLine")
            }
            return false
        }
        if (BNSettingManager.isLaneLineEnable()) {
            return laneModel.isEnabled
        } else {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log("RGLaneLineViewVM", "isLaneShow2D: not isLaneLineEnable")
            }
            return false
        }
    }

    fun isLaneLineEnabled(): Boolean {
        return laneModel.isEnabled
    }
}
