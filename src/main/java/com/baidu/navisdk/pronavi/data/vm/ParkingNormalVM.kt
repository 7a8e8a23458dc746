/*
 * Builds the destination parking-lot tip for normal route guidance, and combines several named
 * live sources into one Boolean that says whether the parking panel may show. bindModels must run
 * first: it looks up the smart-parking logic model and the parking-tip UI model, then registers
 * every source. Each new smart-parking info, and each change of the stall-navigation flag,
 * rebuilds one RGParkingTipShowData. That result is kept in destParkingInfo and posted to
 * destParkingInfoLive, which in turn drives the ParkRec visibility condition.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.RGParkingTipShowData
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.data.model.RoadNameModel
import com.baidu.navisdk.pronavi.data.model.SmartParkingModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.logic.service.parkrec.ParkRecInfo
import com.baidu.navisdk.pronavi.newenergy.logic.data.vm.ChargeStationViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 选择停车场独有的数据管理层
 */
internal class ParkingNormalVM : ProNaviIndoorParkModel() {

    /**
     * Last built or injected tip; it holds the same object that was last posted to
     * destParkingInfoLive, and is null when the last build was not enabled.
     */
    private var destParkingInfo: RGParkingTipShowData? = null
    private var aceParkingTip: ParkingTipViewModel? = null

    private var parkRecModel :SmartParkingModel? = null

    /**
     * Stays false until stallNaviEnabledLiveData emits; while false, a cruise-board entry is never
     * chosen as the single list entry.
     */
    private var cruiseBoardEnabled = false

    // 停车面板是否可显示，由各个命名数据源共同决定
    private val parkingStateLive = NamedMediatorLiveData("RGNormalParkingVM")


    // 选择停车场列表的数据
    private val destParkingInfoLive: ListenableMutableLiveData<RGParkingTipShowData?> by lazy {
        ListenableMutableLiveData()
    }

    // 停车位导航开关变化时刷新停车场数据
    private val aceTipShowLive: ListenableMutableLiveData<Boolean?> by lazy { ListenableMutableLiveData() }

    override fun bindModels() {
        super.bindModels()
        // Both lookups can return null. A null model here means registerSources skips the sources
        // that depend on it, so call bindModels before reading any LiveData.
        parkRecModel = getUiContext()?.getLogicModel(SmartParkingModel::class.java)
        aceParkingTip = getUiContext()?.getUiModel(ParkingTipViewModel::class.java)

        registerSources()
    }

    fun showTestData(showData: RGParkingTipShowData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(
                "RGNormalParkingVM:",
                "handleTestShowData: destParkingInfoData = " + showData
            )
        }
        // Disabled test data is dropped, so the current tip and its LiveData stay unchanged.
        // Enabled data is posted as given, without the rectBoardType filtering.
        if (!showData.isEnable) {
            return
        }
        destParkingInfo = showData
        destParkingInfoLive.value = destParkingInfo
    }


    private fun registerSources() {
        parkRecModel?.also {
            // An unnamed source: its handler returns nothing and only rebuilds the tip, which then
            // reaches the ParkRec condition through destParkingInfoLive.
            parkingStateLive.addSource(it.parkingInfoLiveData, ::dispatchParkRecInfo)
            parkingStateLive.addNamedSource("ParkRec", destParkingInfoLive, false, ::isParkingVisible)
            parkingStateLive.addNamedSource("inParkingNav", it.parkingTipVisibleLiveData, true, ::isNotInParkingNav)
            aceTipShowLive.addSource(it.stallNaviEnabledLiveData, ::onCruiseBoardChanged)
        }
        val uiContext = getUiContext() as RouteGuideUiContext?
        IndoorParkMessenger.getStatusLiveData(uiContext?.logicFrame?.context as PageLogicContext?)?.also {
            parkingStateLive.addNamedSource("ParkNaviState", it, true, ::isParkNaviInactive)
        }
        aceParkingTip?.also {
            parkingStateLive.addNamedSource("AceParkingTipShow", it.panelVisibleLiveData, true, ::isAceTipHidden)
        }
        // Checked once, at bind time: the road-grade and charge-station conditions are added only
        // if navigation is suspended at that moment.
        if (uiContext?.isNavigationSuspended == true) {
            val roadNameModel = uiContext.getLogicModel(RoadNameModel::class.java)
            val grade = roadNameModel?.getRoadGrade()
            if (grade != null) {
                parkingStateLive.addNamedSource("roadGrade", grade, true, ::isRoadGradeValid)
            }
            val chargeStationViewModel =
                uiContext.getUiModel(ChargeStationViewModel::class.java)
            val panelTypeLiveData = chargeStationViewModel?.panelTypeLiveData
            if (panelTypeLiveData != null) {
                parkingStateLive.addNamedSource("chargeStationType", panelTypeLiveData, true, ::isChargeStationTypeOk)
            }
        }
        val recommendSwitchModel = uiContext?.getLogicModel(RecommendSwitchModel::class.java)
        val deskParkRecommendSwitch = recommendSwitchModel?.deskParkRecommendSwitch
        if (deskParkRecommendSwitch != null) {
            // Unlike the other named sources, this one's third argument comes from the stored
            // desk-recommend setting, and its value is used unchanged through passThrough.
            parkingStateLive.addNamedSource("parkRecommendSwitch", deskParkRecommendSwitch, BNCommSettingManager.getInstance()
                .rgDeskParkRecommendSwitch, ::passThrough)
        }

    }

    /**
     * The ParkRec condition holds only for a non-null tip that is still enabled, so hideParkingTip
     * turns it off.
     */
    private fun isParkingVisible(visible: RGParkingTipShowData?): Boolean {
        return visible != null && visible.isEnable
    }
    private fun isNotInParkingNav(tip: Boolean?): Boolean {
        return tip != true
    }
    private fun isParkNaviInactive(stateChanged: Boolean?): Boolean {
        if(LogModule.PRO_NAV.isEnabled) LogModule.PRO_NAV.log("RGNormalParkingVM:", "停车位导航状态切换--$stateChanged")
        return stateChanged != true
    }
    private fun isAceTipHidden(show: Boolean?): Boolean {
        return show != true
    }

    /**
     * After the flag is stored, the tip is rebuilt from the model's current parking info, so the
     * list choice follows the new flag without waiting for new data.
     */
    private fun onCruiseBoardChanged(enabled: Boolean?) {
        cruiseBoardEnabled = enabled == true
        parkRecModel?.also(::handleDestParkingInfo)
    }

    /**
     * Only an exact 0 fails; for example, grades 1 or 5, or no grade at all, pass.
     */
    private fun isRoadGradeValid(grade: Int?): Boolean {
        return grade == null || grade != 0
    }
    //初始化停车场数据
    private fun handleDestParkingInfo(model: SmartParkingModel) {
        handleDestParkingInfo(model.parkingInfoLiveData.value)
    }

    /**
     * Only panel type 2 fails; null and any other type pass.
     */
    private fun isChargeStationTypeOk(t: Int?): Boolean {
        return t == null || t != 2
    }

    private fun dispatchParkRecInfo(data: ParkRecInfo?) {
        handleDestParkingInfo(data)
    }

    /**
     * Returns null for null input, unlike the other predicates, which map null to a Boolean.
     */
    private fun passThrough(b: Boolean?): Boolean? {
        return b
    }

    fun getAceTipShow() = aceTipShowLive

    /**
     * Returns the snapshot without copying it, so changes made by the caller show in later reads.
     */
    fun getDestParkingInfo() = destParkingInfo

    private fun handleDestParkingInfo(parkRec: ParkRecInfo?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log("RGNormalParkingVM", "handleDestParkingInfoData: $parkRec")
        }

        // A fresh object is built on each call and is published only if enabled; otherwise
        // destParkingInfo and the LiveData become null.
        val parkingData = RGParkingTipShowData().also {
            val parkVm = parkRec?.getDestRecInfo()
            it.isStrongRec = parkVm?.isStrongRec == true
            // Enabled needs isValid, a recommendation and a non-empty lot list. An empty list yields
            // null below.
            it.isEnable = parkRec?.isValid == true && parkVm != null && parkVm.getParkRecList().isNotEmpty()
            if (parkVm != null) {
                // The result is only logged; the list choice below searches the list again.
                val hasCruiseBoard = parkVm.getParkRecList().any {
                    if (it.rectBoardType == 1) {
                        if (LogModule.PRO_NAV.isEnabled) {
                            LogModule.PRO_NAV.log(
                                "RGNormalParkingVM",
                                "handleDestParkingInfoData: hasJumpToCruiseBoard is true"
                            )
                        }
                        return@any true;
                    }
                    return@any false;
                }
                if (!hasCruiseBoard) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            "RGNormalParkingVM",
                            "handleDestParkingInfoData: hasJumpToCruiseBoard is false"
                        )
                    }
                }
                // Only when jumpType is 1 and the cruise board is enabled is the list cut to the first
                // entry whose rectBoardType is 1. In every other case, including when no such entry exists,
                // entries with rectBoardType 1 are removed.
                if (parkVm.jumpType == 1 && cruiseBoardEnabled) {
                    // Example: for entries A(type 0), B(type 1) and C(type 1), this branch yields
                    // [B], and every other path yields [A].
                    val cruiseBoardInfo = parkVm.getParkRecList()
                        .find { it.rectBoardType == 1 }
                    if (cruiseBoardInfo != null) {
                        it.destParkingInfoList = arrayListOf(cruiseBoardInfo)
                    } else {
                        it.destParkingInfoList = ArrayList(parkVm.getParkRecList()
                            .filter { it.rectBoardType != 1 })
                    }
                } else {
                    it.destParkingInfoList = ArrayList(parkVm.getParkRecList()
                        .filter { it.rectBoardType != 1 })
                }
                it.destParkingInfoData = parkVm.destParkInfo
                // Overwrites parkShowType on the object taken from parkVm.destParkInfo itself.
                it.destParkingInfoData?.parkShowType = 3
            }
        }.takeIf { it.isEnable }

        // The field is set before the LiveData, so observers that call getDestParkingInfo see the
        // new value.
        destParkingInfo = parkingData
        destParkingInfoLive.value = destParkingInfo
    }


    fun hideParkingTip() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log("RGNormalParkingVM:", "hideParkingTipPanel")
        }
        // The tip is disabled in place and posted again only if it was enabled, so repeated calls
        // emit once. Later rebuilds from new parking info replace it.
        destParkingInfo?.let {
            if(it.isEnable) {
                it.isEnable = false
                destParkingInfoLive.value = destParkingInfo
            }
        }
    }

    fun getParkingStateLive(): androidx.lifecycle.MediatorLiveData<Boolean> = parkingStateLive
    /**
     * False both while the mediator has no value yet and when it holds false.
     */
    val isParkingNavActive: Boolean
        get() = parkingStateLive.value == true
}
