/*
 * Decides whether the parking recommendation bubble is shown and publishes that as
 * panelVisibleLiveData. onCreate makes that MediatorLiveData watch smart-parking visibility,
 * remaining-stall data, the desk-park recommend switch and indoor parking status. Road grade and
 * charge-station panel type are watched only while navigation is suspended. Every callback either
 * hides the panel or re-reads the remaining-stall info. Showing goes through isNeedShowTipPanel
 * and a duplicate check on shownParkingInfo. setPanelVisible is the only writer of visibility: it
 * clears the held info on hide and updates teslaPanelLiveData while suspended.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo2
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.RGParkingTipShowData
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.data.model.RoadNameModel
import com.baidu.navisdk.pronavi.data.model.SmartParkingModel
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.newenergy.logic.data.vm.ChargeStationViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.model.ParkingStallInfo
import com.baidu.navisdk.util.common.LogModule

/**
 * 停车推荐泡泡 ViewModel
 */
class ParkingTipViewModel : ProNaviIndoorParkModel() {
    /**
     * Info of the bubble being shown; it is set by showParkingTipPanel and cleared on hide, and
     * its showType decides which hide requests apply.
     */
    var parkingInfo: DestRecInfo2? = null
        private set
    private var shownParkingInfo: DestRecInfo2? = null // 当前正在显示的 destParkingInfoData 数据,避免数据推送来同一份数据导致不停的刷新
    /**
     * Mirrors the last parkingTipVisibleLiveData value; while true, isNeedShowTipPanel refuses to
     * show the panel.
     */
    private var inParkingNav = false
    /**
     * The start values matter: a first emission equal to 0 or 100 changes nothing and triggers no
     * re-evaluation, since the handlers react only to changes.
     */
    private var chargeStationType: Int = 0 // 充电站面板类型
    private var curRoadGrade = 100 // 道路等级

    val parkingDataLiveData = MediatorLiveData<RGParkingTipShowData>()

    val panelVisibleLiveData = MediatorLiveData<Boolean>()

    // 泡泡显示且为特斯拉数据时为 true
    val teslaPanelLiveData by lazy(LazyThreadSafetyMode.NONE) {
        SafeLiveData<Boolean>()
    }

    override fun onCreate() {
        super.onCreate()
        observeLiveData()
    }

    private fun observeLiveData() {
        val context = baseContext as? RouteGuideUiContext
        if (context != null) {
            // `!!` makes SmartParkingModel required, so onCreate throws without it. As with any
            // MediatorLiveData, the sources added here fire only while panelVisibleLiveData has an
            // active observer.
            context.getLogicModel(SmartParkingModel::class.java)!!.apply {
                panelVisibleLiveData.addSource(parkingTipVisibleLiveData) { onInParkingNavChanged(it) }
                panelVisibleLiveData.addSource(remainStallLiveData) { onRouteGuideModelChanged(it) }
                // The suspended state is checked once at creation; if it is false, curRoadGrade
                // and chargeStationType keep their start values.
                if (context.isNavigationSuspended) {
                    context.getLogicModel(RoadNameModel::class.java)?.getRoadGrade()?.let { liveData ->
                        panelVisibleLiveData.addSource(liveData) { onRoadGradeChanged(it) }
                    }
                    context.getUiModel(ChargeStationViewModel::class.java)?.panelTypeLiveData?.let { liveData ->
                        panelVisibleLiveData.addSource(liveData) { onChargeStationTypeChanged(it) }
                    }
                }
            }

            context.getLogicModel(RecommendSwitchModel::class.java)?.apply {
                deskParkRecommendSwitch?.let { liveData ->
                    panelVisibleLiveData.addSource(liveData) { onParkingGuideOpenChanged(it) }
                }
            }
        }

        // Registered even when the context is not a RouteGuideUiContext; this status source can
        // only hide the panel, never show it.
        IndoorParkMessenger.getStatusLiveData((context as? RouteGuideUiContext)?.logicFrame?.context as PageLogicContext?)?.let {
            panelVisibleLiveData.addSource(it) { onParkingNavStateChanged(it) }
        }
    }

    private fun onParkingGuideOpenChanged(it: Boolean) {
        // Turning the switch on re-applies the current remaining-stall info, which can itself only
        // hide a bubble of a matching type.
        if (it) {
            val context = baseContext as? RouteGuideUiContext
            applyRouteGuideModel(context?.getLogicModel(SmartParkingModel::class.java)?.remainStall)
        } else {
            hideParkingTipPanel()
        }
    }

    private fun onInParkingNavChanged(it: Boolean?) {
        if (it == true) {
            inParkingNav = true
            hideParkingTipPanel()
        } else {
            inParkingNav = false
        }
    }

    private fun onRoadGradeChanged(it: Int) {
        handleCurRoadGradeChange(it)
    }

    private fun onChargeStationTypeChanged(it: Int) {
        handleChargeStationTypeChange(it)
    }

    private fun onParkingNavStateChanged(it: Boolean?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGParkingTipVM:", "停车位导航状态切换--$it")
        }
        if (it == true) {
            hideParkingTipPanel()
        }
    }

    private fun onRouteGuideModelChanged(it: ParkingStallInfo?) {
        applyRouteGuideModel(it)
    }

    private fun handleChargeStationTypeChange(newType: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "handleChargeStationTypeChange: $chargeStationType -> $newType")
        }
        // Only a changed value re-applies the remaining-stall info; repeated emissions of the same
        // type are ignored.
        if (chargeStationType != newType) {
            chargeStationType = newType
            val context = baseContext as? RouteGuideUiContext
            applyRouteGuideModel(context?.getLogicModel(SmartParkingModel::class.java)?.remainStall)
        }
    }

    private fun handleCurRoadGradeChange(newGrade: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "handleCurRoadGradeChange:$curRoadGrade -> $newGrade")
        }
        if (curRoadGrade != newGrade) {
            curRoadGrade = newGrade
            val context = baseContext as? RouteGuideUiContext
            applyRouteGuideModel(context?.getLogicModel(SmartParkingModel::class.java)?.remainStall)
        }
    }

    /**
     * Both branches only hide. A null stall hides a bubble of show type 2; otherwise
     * applyRouteGuideState picks the type to hide.
     */
    private fun applyRouteGuideModel(stallInfo: ParkingStallInfo?) {
        if (null == stallInfo) {
            hideParkingTipPanelType(2)
        } else {
            applyRouteGuideState(stallInfo)
        }
    }

    private fun updateTeslaPanelStatus(panelVisible: Boolean, isInfoValid: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "updateTeslaPanelChangeStatus: isShow=$panelVisible, isTesla=$isInfoValid")
        }
        // True only when the panel is visible and the held info is Tesla data, so every hide
        // publishes false.
        teslaPanelLiveData.value = (panelVisible && isInfoValid)
    }

    private fun isNeedShowTipPanel(destParkingInfoData: DestRecInfo2?): Boolean {
        val context = baseContext as? RouteGuideUiContext
        val isIParkNavi =
            context?.getLogicModel(IndoorParkModel::class.java)?.getParkState()?.isIParkNavi() == true
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "RGParkingTipVM:",
                "isNeedShowTipPanel: isInParkingNav = $inParkingNav, iParkNavi = $isIParkNavi, " +
                        "isMockNavi = ${(baseContext as? RouteGuideUiContext)?.isCarMode}, " +
                        " isARNavi = ${(baseContext as? RouteGuideUiContext)?.let { it.isRouteGuideUiVisible; false }},"
                        + " $curRoadGrade"
            )
        }
        // Checks run in order: the setting switch, then the blocking modes, then Tesla data, then
        // the suspended-navigation rules. Example: switch on, no blocking mode, non-Tesla info and
        // suspended with curRoadGrade 0 returns false; the same case with grade 3 and charge type
        // 1 returns true.
        if (!BNCommSettingManager.getInstance().getRGDeskParkRecommendSwitch()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "isNeedShowTipPanel: switch close ")
            }
            return false
        }

        // baseContext is cast directly here, so a different context type throws. Tesla info
        // returns true before the suspended checks below, so road grade and charge-station type
        // cannot block it.
        if ((baseContext as RouteGuideUiContext).run { isCarMode || isRouteGuideUiVisible || inParkingNav || isIParkNavi || isAsrEnabled }) {
            return false
        } else {
            if (isParkingInfoValid(destParkingInfoData)) {
                return true
            }
        }

        if (context?.isNavigationSuspended == true) {
            if (curRoadGrade == 0) {
                return false
            }
            if (chargeStationType == 2) {
                return false
            }
        }
        return true
    }

    private fun applyRouteGuideState(state: ParkingStallInfo) {
        // Example: if the held info has showType 1 and the state is not closed with
        // parkingShowType 2, the bubble stays shown.
        if (state.dynamicState == ParkingStallInfo.DYNAMIC_CLOSED.value) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGParkingTipVM:", "hide by DYNAMIC_CLOSED")
            }
            hideParkingTipPanelType(2)
        } else {
            hideParkingTipPanelType(state.parkingShowType)
        }
    }

    /**
     * Requires showType 2 as well as the Tesla flag, so Tesla info of another type is treated as
     * not valid.
     */
    private fun isParkingInfoValid(destParkingInfoData: DestRecInfo2?): Boolean {
        // 是否为特斯拉车
        return destParkingInfoData != null && destParkingInfoData.showType() == 2 &&
                destParkingInfoData.isTesla()
    }

    private fun showParkingTipPanel(destParkingInfoData: DestRecInfo2?) {
        if (!isNeedShowTipPanel(destParkingInfoData)) {
            hideParkingTipPanel()
            return
        }

        // Null info always passes and shows the panel with parkingInfo null. Non-null info that
        // equals shownParkingInfo is skipped, so pushes of the same data do not re-emit
        // visibility.
        if (destParkingInfoData == null || destParkingInfoData != shownParkingInfo) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGParkingTipVM:", "showParkingTipPanel: destParkingInfoData = $destParkingInfoData")
            }
            shownParkingInfo = destParkingInfoData
            parkingInfo = destParkingInfoData // 显示这个 destParkingInfoData 新数据
            setPanelVisible(true)
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGParkingTipVM:", "showParkingTipPanel: 数据相同，不单独刷新")
            }
        }
    }

    /**
     * 当前显示数据的展示类型与 cutShowType 相同时关闭停车推荐泡泡
     */
    private fun hideParkingTipPanelType(cutShowType: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGParkingTipVM:", "hideParkingTipPanel parkingShowType = $cutShowType, cutShowType = ${parkingInfo?.showType()}")
        }
        // With no held info the comparison is null against an Int, which never matches, so nothing
        // is hidden.
        if (parkingInfo?.showType() == cutShowType) {
            hideParkingTipPanel()
        }
    }

    /**
     * 关闭停车推荐泡泡
     */
    fun hideParkingTipPanel() {
        // Keeps repeated hides from emitting false again or rerunning the clearing in
        // setPanelVisible.
        if (!isPanelShowing()) {
            return
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGParkingTipVM:", "hideParkingTipPanel")
        }
        setPanelVisible(false)
    }

    fun isPanelShowing(): Boolean {
        // Null before the first emission counts as not showing.
        return panelVisibleLiveData.value ?: false
    }

    fun setPanelVisible(isVisible: Boolean) {
        // Read before parkingInfo is cleared below; on hide the Tesla status is still false
        // because visibility is false.
        val isTesla = isParkingInfoValid(parkingInfo)
        if (!isVisible) {
            // 不显示时，需要清空
            shownParkingInfo = null
            parkingInfo = null
        }
        panelVisibleLiveData.value = isVisible
        (baseContext as? RouteGuideUiContext)?.run {
            // teslaPanelLiveData is updated only while navigation is suspended; otherwise it keeps
            // its last value.
            if (isNavigationSuspended) {
                updateTeslaPanelStatus(isVisible, isTesla)
            }
        }
    }

    companion object {
        private const val TAG = "RGParkingTipVM"
    }
}
