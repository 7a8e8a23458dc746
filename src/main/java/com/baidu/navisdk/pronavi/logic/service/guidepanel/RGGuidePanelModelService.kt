/*
 * Decides which guide-panel modes are active by entering and exiting numbered modes on the shared
 * GuidePanelModel. The triggers are changes in map type, indoor parking state and tunnel state,
 * plus an arrive-destination API call. After a change, the handlers read the model's current mode
 * and push it back through updateGuidePanelMode. The 3D-panel switch-off flag is computed in
 * onCreate before the observers are attached, so the map-mode handler reads a settled value.
 */
package com.baidu.navisdk.pronavi.logic.service.guidepanel

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.pronavi.data.model.GuidePanelModel
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.model.TunnelModel
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.util.common.LogModule

class RGGuidePanelModelService<C : BaseLogicContext>(context: C) :
    RGBaseLogicService<C>(context) {

    private val panelModel = context.getModel(GuidePanelModel::class.java)

    /**
     * When true, map changes can only exit mode 2, never enter it.
     */
    private var closeGuidePanel3d = false
    override fun onCreate() {
        super.onCreate()

        // The cloud setting defaults to false, so the flag is off when the key is absent.
        closeGuidePanel3d = CloudConfig.getInstance()
            .getBoolean("is_close_3d_guide_panel", false)
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log(TAG, "onCreate: $closeGuidePanel3d")
        }

        // The flag is also forced on when the context keeps the screen on and the local setting is
        // true; otherwise the cloud value stands.
        if (context.shouldKeepScreenOn() && BNSettingManager.getBoolean(
                "mock_navi_support_hd_navi",
                false
            )
        ) {// 模拟导航支持高精导航时，同样关闭3D引导面板
            closeGuidePanel3d = true
            if (logModule.isEnabled()) {
                logModule.log(TAG, "onCreate isMockNavi support hd navi")
            }
        }


        // All three observers use this service as lifecycle owner and route into the handlers
        // below.
        context.getModel(HdEngineDataModel::class.java).mapTypeLiveData.observe(this) {
            handleMultiMapStateChange(it.mapMode)
        }

        context.getModel(IndoorParkModel::class.java).getParkStateLive().observe(this) {
            handleIndoorParkingStateChange(it)
        }

        context.getModel(TunnelModel::class.java).tunnelInfoLiveData.observe(this) {
            // Any non-zero tunnel state counts as being in a tunnel.
            handleTunnelStateChange(it.state != 0)
        }
    }

    private fun handleIndoorParkingStateChange(state: IndoorParkModel.IndoorParkState) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log(TAG, "handleIndoorParkingStateChange: $state")
        }
        // There are three outcomes: parking navigation swaps mode 100 for 3; parking state without
        // navigation swaps 3 for 100; leaving the parking state exits both. Unlike the other
        // handlers, it pushes the mode every time, whatever enter or exit returned.
        if (state.isIParkState()) {
            if (state.isIParkNavi()) {
                panelModel.exitGuidePanelMode(100)
                panelModel.enterGuidePanelMode(3)
            } else {
                panelModel.exitGuidePanelMode(3)
                panelModel.enterGuidePanelMode(100)
            }
        } else {
            panelModel.exitGuidePanelMode(3)
            panelModel.exitGuidePanelMode(100)
        }
        updateGuidePanelMode(isBaseReady)
    }


    /**
     * 处理多地图状态变化
     */
    private fun handleMultiMapStateChange(mapMode: MapMode) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log(TAG, "handleMultiMapStateChange: ${mapMode}, $closeGuidePanel3d")
        }
        // Mode 2 is entered only when the flag is off and the map is D3 or SPLIT. For example, D3
        // with the flag on exits mode 2.
        val result = if (!closeGuidePanel3d && (mapMode == MapMode.D3 || mapMode == MapMode.SPLIT)) {
            //处于分屏模式和3D模式，显示仪表盘
            panelModel.enterGuidePanelMode(2)

        } else {
            panelModel.exitGuidePanelMode(2)

        }

        if (logModule.isEnabled()) {
            logModule.log(TAG, "handleMultiMapStateChange: ${result}")
        }
        // The enter and exit calls return whether the mode was changed; the mode is pushed only
        // then.
        if (result) {
            updateGuidePanelMode(isBaseReady)
        }
    }

    private fun handleArriveDest(arriveType: Int) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log(TAG, "handleArriveDest: $arriveType")
        }
        // Arrive type 1 enters mode 100 and any other value exits it. Mode 100 is also toggled by
        // the indoor-parking handler, so either path can clear it.
        val result = if (arriveType == 1) {
            panelModel.enterGuidePanelMode(100)
        } else {
            panelModel.exitGuidePanelMode(100)
        }
        if (logModule.isEnabled()) {
            logModule.log(TAG, "handleArriveDest: $result")
        }
        if (result) {
            updateGuidePanelMode(isBaseReady)
        }
    }

    /**
     * 处理隧道状态变化
     */
    private fun handleTunnelStateChange(isTunnelState: Boolean) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log(TAG, "handleTunnelStateChange: $isTunnelState")
        }
        val result = if (isTunnelState) {
            panelModel.enterGuidePanelMode(4)
        } else {
            panelModel.exitGuidePanelMode(4)
        }
        if (logModule.isEnabled()) {
            logModule.log(TAG, "handleTunnelStateChange: $result")
        }
        if (result) {
            updateGuidePanelMode(isBaseReady)
        }
    }

    /**
     * Reads the mode the model currently reports and hands it straight back to
     * panelModel.updateGuidePanelMode; the Boolean argument only appears in the log.
     */
    private fun updateGuidePanelMode(isICar: Boolean) {
        val curPanelModel = panelModel.getGuidePanelMode()
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log(TAG, "updateGuidePanelMode curPanelModel: $curPanelModel, isICar:$isICar")
        }
        panelModel.updateGuidePanelMode(curPanelModel)
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.type) {
            300008 -> {
                // API type 300008 carries the arrive type in "paramA"; the request is answered
                // with null after the handler runs.
                val arriveDestType = api.getInt("paramA")
                handleArriveDest(arriveDestType)
                null
            }
            else -> super.handleApi(api)
        }
    }

    override fun getFuncName(): String {
        return "RGGuidePanelModelService"
    }
}
