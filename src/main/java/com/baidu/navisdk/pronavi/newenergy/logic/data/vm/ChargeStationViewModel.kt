/*
 * Turns the charge-station tip data held by the logic-layer model into a ChargeStationShowModel
 * for the bottom board, plus a separate panel-type value. onCreate wires three sources into
 * boardDataLiveData: the tip data, the teslaPanelLiveData flag and the charging recommendation
 * switch. Each source funnels into handleChargeStation, which gates on the switch, decides
 * visibility, then runs filtering, the distance append and the fallback, in that order, on one
 * show model. appendedDistanceElement and isShowTeslaPanel carry state from one update to the
 * next.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.data.vm

import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.api.common.data.destrec.DestRecJumpInfo
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.data.vm.ParkingTipViewModel
import com.baidu.navisdk.pronavi.newenergy.logic.data.CsTipData
import com.baidu.navisdk.pronavi.newenergy.logic.data.model.ChargeStationViewModel as ChargeStationModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils

class ChargeStationViewModel : ProNaviIndoorParkModel() {

    /**
     * 充电站底边栏数据
     */
    val boardDataLiveData: ListenableMutableLiveData<ChargeStationShowModel> by lazy {
        ListenableMutableLiveData()
    }

    val panelTypeLiveData by lazy { SafeLiveData<Int>() }

    /**
     * Mutable and reused: handleChargeStation edits the instance already held in boardDataLiveData
     * and sets it back. Fields it skips while showPanel is false keep their previous values.
     */
    class ChargeStationShowModel {
        var boardDataList = emptyList<DestRecPoint>()
        var showPanel = true
        var chargeStations = emptyList<ChargeStation>()
        var uid: String? = null
        var panelType = 0

        override fun toString(): String {
            return "RGChargeStationShowModel(boardDataList=$boardDataList, isShowPanel=$showPanel, uid=$uid, panelType=$panelType)"
        }

    }

    private fun calcDistanceContent(distance: Int): String? {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("RGChargeStationViewVM", "calcDistanceContent: $distance")
        }
        // Non-positive distances yield null. handleDistanceInfo only calls this with positive
        // values and turns a null into an empty string.
        if (distance <= 0) return null
        val sb = StringBuffer()
        StringUtils.appendDistance(
            distance,
            StringUtils.Language.EN, sb
        )
        return sb.toString()
    }

    /**
     * 过滤无效的数据
     */
    private fun filterValidRectBoardData(rgCsTipData: CsTipData): List<DestRecPoint> {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("RGChargeStationViewVM", "[filterValidRectBoardData] origin rectBoardDataList = ${rgCsTipData.rectBoardDataList}")
        }
        val models: MutableList<DestRecPoint> = ArrayList()
        val iterable = rgCsTipData.rectBoardDataList
        for (model in iterable) {
            // Removes, by identity, the distance element appendGetOffTheHighwayTips added on an
            // earlier pass. These points are the same objects as in the tip data, so without this
            // a re-run on the same data would stack another distance element. Only the most
            // recently appended element is tracked.
            model.elements.removeAll { it === appendedDistanceElement }
            // A point left with no elements is dropped, so a point that held only the appended
            // element disappears.
            if (model.elements.isEmpty()) {
                continue
            }
            models.add(model)
        }
        return models
    }

    /**
     * 剩余里程相关文案
     */
    private fun appendGetOffTheHighwayTips(
        csShowModel: ChargeStationShowModel, distanceText: String,
        dateText: String
    ): List<DestRecPoint> {
        val oriDataList = csShowModel.boardDataList
        val outDataList = ArrayList<DestRecPoint>(oriDataList.size)
        for ((index, oriData) in oriDataList.withIndex()) {
            // Only the first point gets the distance element, and only when it has one or two
            // elements. For example, a first point with 2 elements ends with 3, while one with 0
            // or 3 elements is left unchanged.
            if (index == 0 && oriData.elements.size > 0 && oriData.elements.size <= 2) {
                // 检查数据是否需要补充剩余里程出高速的文案
                if (LogModule.PRO_NAV.isOpen()) {
                    LogModule.PRO_NAV.e("RGChargeStationViewVM", "[appendGetOffTheHighwayTips] append data")
                }
                val dest = DestRecElementData(27, dateText, distanceText)
                appendedDistanceElement = dest
                oriData.elements.add(dest)
            }
            outDataList.add(oriData)
        }
        return outDataList
    }

    /**
     * 获取剩余里程
     */
    private fun handleDistanceInfo(rgCsTipData: CsTipData, csShowModel: ChargeStationShowModel) {
        //  剩余里程时的展示处理
        if (csShowModel.panelType == 1 && rgCsTipData.distance > 0) {
            val distance = calcDistanceContent(rgCsTipData.distance)
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e(
                    "RGChargeStationViewVM",
                    "handleDistanceInfo: ${rgCsTipData.distance}, $distance"
                )
            }
            // Reached only for panelType 1 with a positive distance. The label is 出高速 when
            // isShowDownHighDist is set, otherwise 后到达.
            csShowModel.boardDataList = appendGetOffTheHighwayTips(
                csShowModel,
                distance ?: "",
                if (rgCsTipData.isShowDownHighDist) "出高速" else "后到达"
            )
        }
    }

    /**
     * 充电站列表
     */
    private fun handleDestRecBoardInfo(csShowModel: ChargeStationShowModel, totalChargeStationOnWay: Int) {
        //rg-ep的数据，目的地推荐，剩余里程等
        if (csShowModel.boardDataList.isEmpty()) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e("RGChargeStationViewVM", "[handleDestRecBoardInfo] destRecBoardDataList is empty.")
            }
            // 自己生成的充电站展示兜底数据，目前仅处理目的地推荐为空的情况
            csShowModel.boardDataList = buildChargeStationTips(totalChargeStationOnWay)
        }
    }

    /**
     * 处理充电站详细信息，可能为空
     */
    private fun handleChargeStation(rgCsTipData: CsTipData?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("RGChargeStationViewVM", "handleChargeStation: $rgCsTipData, ${BNCommSettingManager.getInstance().getRGChargingRecommendSwitch()}")
        }
        // With the switch off, the board is cleared and the method returns before updatePanelType,
        // so panelTypeLiveData keeps its last value.
        if (!BNCommSettingManager.getInstance().getRGChargingRecommendSwitch()) {
            clearBoardData()
            return
        }
        if (rgCsTipData != null) {
            val csShowModel = boardDataLiveData.value ?: ChargeStationShowModel()
            // 生成UI展示数据，主要是ui视角的改动
            csShowModel.panelType = rgCsTipData.type
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e("RGChargeStationViewVM", "handleChargeStation panelType: ${csShowModel.panelType}, isShowTeslaPanel:${isShowTeslaPanel}")
            }
            // Type -1 or a shown isShowTeslaPanel panel hides the board; the hidden model is still
            // set on the LiveData rather than cleared.
            csShowModel.showPanel = csShowModel.panelType != -1 && !isShowTeslaPanel
            if (csShowModel.showPanel) {
                csShowModel.uid = rgCsTipData.uid
                //rg-ep的数据，目的地推荐，剩余里程等
                csShowModel.boardDataList = filterValidRectBoardData(rgCsTipData)
                csShowModel.chargeStations = rgCsTipData.chargeStations
                handleDistanceInfo(rgCsTipData, csShowModel)
                // The fallback runs after the distance step, so a generated fallback point never
                // carries the distance element.
                handleDestRecBoardInfo(csShowModel, rgCsTipData.totalChargeStationOnWay)
            }
            boardDataLiveData.value = csShowModel
        } else {
            clearBoardData()
        }
        // Null tip data reports type 0 here, after the board has been cleared.
        updatePanelType(rgCsTipData?.type ?: 0)
    }


    /**
     * 充电站剩余条数的文案
     * ≤99   充电站12
     * >99   充电站99+
     */
    private fun buildChargeStationTips(totalChargeStationOnWay: Int): List<DestRecPoint> {
        // A zero or negative count shows the bare label with no number.
        val chargeData: String = if (totalChargeStationOnWay > 0) {
            if (totalChargeStationOnWay <= 99) {
                "充电站$totalChargeStationOnWay"
            } else {
                "充电站99+"
            }
        } else {
            "充电站"
        }
        val destPoint = DestRecPoint()
        destPoint.type = 2
        val element =
            DestRecElementData(101, chargeData, "2", DestRecJumpInfo(3, "jump_dest_rec_list"))
        destPoint.elements.add(element)
        return arrayListOf(destPoint)
    }

    /**
     * Mirrors the last value from teslaPanelLiveData; while it is true, handleChargeStation keeps
     * showPanel false.
     */
    private var isShowTeslaPanel = false

    /**
     * The remaining-distance element last added to a board point, taken out again before the
     * points are rebuilt.
     */
    private var appendedDistanceElement: DestRecElementData? = null

    override fun onCreate() {
        super.onCreate()
        // Nothing is wired when uiContext is null, and each source is added only if its model is
        // found.
        uiContext?.let { uiContext ->
            uiContext.getLogicModel(ChargeStationModel::class.java)?.let { it ->
                boardDataLiveData.addSource(it.chargeStation) { notifiable ->
                    handleChargeStation(notifiable)
                }
            }
            uiContext.getUiModel(ParkingTipViewModel::class.java)?.let { ui ->
                boardDataLiveData.addSource(ui.teslaPanelLiveData) {
                    if (LogModule.PRO_NAV.isOpen()) {
                        LogModule.PRO_NAV.e("RGChargeStationViewVM", "isShowTeslaPanel: ${isShowTeslaPanel} -> ${it}")
                    }
                    // Only a real change of the flag re-runs handleChargeStation, using the tip
                    // data the logic model currently holds. That data may be null, which then
                    // clears the board.
                    if (it != isShowTeslaPanel) {
                        isShowTeslaPanel = it
                        // 更新现有boardData的可视状态
                        val rgCsTipData =
                            uiContext.getLogicModel(ChargeStationModel::class.java)?.chargeStation?.value
                        handleChargeStation(rgCsTipData)
                    }
                }
            }

            uiContext.getLogicModel(RecommendSwitchModel::class.java)?.let {
                // Any emission re-runs handleChargeStation with the current tip data; the switch
                // itself is read again from BNCommSettingManager inside.
                boardDataLiveData.addSource(it.chargingRecommendSwitch) {
                    val rgCsTipData =
                        uiContext.getLogicModel(ChargeStationModel::class.java)?.chargeStation?.value
                    handleChargeStation(rgCsTipData)
                }
            }
        }
    }

    private fun clearBoardData() {
        // Sets null only when a value is present, so repeated clears do not set the LiveData
        // again.
        if (boardDataLiveData.value != null) {
            boardDataLiveData.value = null
        }
    }

    private fun updatePanelType(type: Int) {
        // A null value counts as 0, so an initial type 0 sets nothing. For example, old null and
        // type 1 sets 1.
        val old = panelTypeLiveData.value ?: 0
        if (type != old) {
            panelTypeLiveData.value = type
        }
    }
}
