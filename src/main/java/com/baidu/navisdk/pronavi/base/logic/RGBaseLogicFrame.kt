/*
 * Builds the navigation logic frame by registering funcs and services on the shared RGLogicContext
 * in a fixed order. onPreInit registers four funcs. onPostInit first registers the core service
 * set and then the mode-specific set: the car set when ProNaviConfig.naviMode is 2, and the phone
 * set otherwise. Some core services depend on runtime switches: the ASR service on FeatureSwitch,
 * and HD location on the cloud config hdLocationSwitch. Subclasses extend the frame by overriding
 * the three open init methods. In this class, both mode hooks only write a log line.
 */
package com.baidu.navisdk.pronavi.base.logic

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.laneline.service.BNBaseLaneLineService
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.pageframe.logic.BNLogicFrame
import com.baidu.navisdk.pronavi.icar.ui.phonebind.RGPhoneCarBindService
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.func.RGTTSFunc
import com.baidu.navisdk.pronavi.logic.func.indoorpark.RGIndoorParkReqInfoFunc
import com.baidu.navisdk.pronavi.logic.func.multimap.RGMultiMapStateFunc
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.logic.instruction.RGInstructionService
import com.baidu.navisdk.pronavi.logic.service.asr.RGAsrService
import com.baidu.navisdk.pronavi.logic.service.brocast.RGBroadcastCollectService
import com.baidu.navisdk.pronavi.logic.service.command.BNCommandService
import com.baidu.navisdk.pronavi.logic.service.common.RGCommonService
import com.baidu.navisdk.pronavi.logic.service.core.RGStartCoreService
import com.baidu.navisdk.pronavi.logic.service.core.location.RGLocationService
import com.baidu.navisdk.pronavi.logic.service.currentroad.RGCurRoadService
import com.baidu.navisdk.pronavi.logic.service.devicestate.RGDeviceStateService
import com.baidu.navisdk.pronavi.logic.service.dialogs.RGDialogsService
import com.baidu.navisdk.pronavi.logic.service.driving.RGDrivingDistanceTimeService
import com.baidu.navisdk.pronavi.logic.service.enlarge.RGEnlargeService
import com.baidu.navisdk.pronavi.logic.service.eta.RGEtaService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGRouteGuideService
import com.baidu.navisdk.pronavi.logic.service.hd.RGHDService
import com.baidu.navisdk.pronavi.logic.service.highway.servicearea.RGHighServicePanelService
import com.baidu.navisdk.pronavi.logic.service.hud.RGHudService
import com.baidu.navisdk.pronavi.logic.service.indoorpark.RGIndoorParkService
import com.baidu.navisdk.pronavi.logic.service.intervalspeed.BNIntervalSpeedService
import com.baidu.navisdk.pronavi.logic.service.lane.BNLaneLineService
import com.baidu.navisdk.pronavi.logic.service.mab.RGMabService
import com.baidu.navisdk.pronavi.logic.service.multiroute.RGMultiRouteService
import com.baidu.navisdk.pronavi.logic.service.recommend.RGRouteRecommendService
import com.baidu.navisdk.pronavi.logic.service.refreshroad.RGRefreshRoutePlanService
import com.baidu.navisdk.pronavi.logic.service.roadcondition.BNRoadConditionService
import com.baidu.navisdk.pronavi.logic.service.roadcondition.BNRoadConditionSwitchService
import com.baidu.navisdk.pronavi.logic.service.scenic.RGScenicBroadcastService
import com.baidu.navisdk.pronavi.logic.service.settings.RGSettingsService
import com.baidu.navisdk.pronavi.logic.service.speed.BNSpeedService
import com.baidu.navisdk.pronavi.logic.service.switchroute.RGSwitchRouteService
import com.baidu.navisdk.pronavi.logic.service.vdr.RGVdrService
import com.baidu.navisdk.pronavi.logic.service.voice.BNVoiceService
import com.baidu.navisdk.pronavi.logic.service.warning.RGWarningService
import com.baidu.navisdk.pronavi.logic.service.yaw.RGYawService
import com.baidu.navisdk.service.aoi.BNAoiService
import com.baidu.navisdk.submodule.routeexplain.location.RGHDLocationService
import com.baidu.navisdk.submodule.routeexplain.service.RGRouteExplainService
import com.baidu.navisdk.util.common.LogModule

/**
 * Open so that a page frame can subclass it; every func and service below is built with this
 * frame's context.
 */
open class RGBaseLogicFrame(context: RGLogicContext) : BNLogicFrame<RGLogicContext>(context) {

    /** The frame's logic context (the same as context), under the name the page frames use. */
    val mContext: RGLogicContext
        get() = context

    /**
     * Registers the four funcs, each built with the frame's context; services are registered
     * separately in onPostInit.
     */
    override fun onPreInit() {
        // 注册功能
        registerFunc(RGRoutePlanFunc(context))
        registerFunc(RGMultiMapStateFunc(context))
        registerFunc(RGTTSFunc(context))
        registerFunc(RGIndoorParkReqInfoFunc(context))
    }

    /**
     * Core services are registered before the mode branch, so mode-specific services added by a
     * subclass always come after the core set.
     */
    override fun onPostInit() {
        initCoreServices()
        // 车机模式与手机模式注册不同的服务
        if (ProNaviConfig.naviMode == 2) {
            initOnlyICarService()
        } else {
            initOnlyPhoneService()
        }
    }

    /**
     * Open so a subclass can add to or replace the core set; an override that does not call super
     * skips every registration below, including the switch-dependent ones.
     */
    open fun initCoreServices() {
        // 启动服务
        registerService(RGStartCoreService(context))

        // 定位服务
        registerService(RGLocationService(context))

        // 诱导服务
        registerService(RGRouteGuideService(context))

        // 广播收拢服务
        registerService(RGBroadcastCollectService(context))

        // 路况服务
        registerService(BNRoadConditionService(context))
        registerService(BNRoadConditionSwitchService(context))

        // 声音服务
        registerService(BNVoiceService(context))

        // 设备状态服务
        registerService(RGDeviceStateService(context))

        // 限速服务
        registerService(BNSpeedService(context))

        // 区间测速服务
        registerService(BNIntervalSpeedService(context))

        // ETA
        registerService(RGEtaService(context))

        // The ASR service is registered only while the feature switch reports ASR enabled;
        // otherwise no ASR service exists in this frame.
        if (FeatureSwitch.isAsrEnabled()) {
            registerService(RGAsrService(context))
        }
        // 高速服务区
        registerService(RGHighServicePanelService(context))
        // CurRoadService
        registerService(RGCurRoadService(context))
        // Both the base lane line service and the pro-navigation lane line service are registered,
        // one after the other.
        registerService(BNBaseLaneLineService(context))
        registerService(BNLaneLineService(context))
        registerService(RGSettingsService(context))
        registerService(RGHDService(context))
        registerService(RGPhoneCarBindService(context))

        // 多路线服务
        registerService(RGMultiRouteService(context))

        // 公共服务
        registerService(RGCommonService(context))

        // mab服务
        registerService(RGMabService(context))

        // 偏航
        registerService(RGYawService(context))
        // 换路
        registerService(RGSwitchRouteService(context))
        // vdr
        registerService(RGVdrService(context))
        // Dialogs, HUD, enlarged-view and warning services are registered in this order, between
        // the VDR and route explain services.
        registerService(RGDialogsService(context))
        registerService(RGHudService(context))
        registerService(RGEnlargeService(context))
        registerService(RGWarningService(context))
        // 路线看点
        registerService(RGRouteExplainService(context))
        // 找车
        registerService(RGIndoorParkService(context))

        // 行驶信息的服务
        registerService(RGDrivingDistanceTimeService(context))
        // VDR的服务
        registerService(RGVdrService(context))

        // 路径推荐相关服务
        registerService(RGRouteRecommendService(context))

        // 位置服务
        var isEnable = false
        // 是否开启高精度定位
        if (CloudConfigManager.getInstance().config.hdLocationSwitch == 1) {
            // The GPS log module, not PRO_NAV, is checked here, so this line appears only when GPS
            // logging is open.
            val logModule = LogModule.GPS
            if (logModule.isOpen()) {
                logModule.e(logTag, " RGHDLocationService is open")
            }
            isEnable = true
        }

        // isEnable is set only when hdLocationSwitch equals exactly 1; with 0 or any other value,
        // RGHDLocationService is never registered.
        if (isEnable) {
            registerService(RGHDLocationService(context))
        }

        // AOI相关能力
        val aoiService = BNAoiService(context)
        // The AOI service is registered before the scenic broadcast and instruction services.
        registerService(aoiService)
        registerService(RGScenicBroadcastService(context))
        // 播报相关
        registerService(RGInstructionService(context))
        // 刷新路线相关
        registerService(RGRefreshRoutePlanService(context))

        // The command service is the last core service, registered after the route refresh
        // service, just before onPostInit moves on to the mode-specific hook.
        registerService(BNCommandService(context))
    }

    /**
     * Hook for services used only in car mode; this version registers nothing and logs only when
     * the PRO_NAV module is open.
     */
    open fun initOnlyICarService() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "initOnlyICarService: ")
        }
    }

    /**
     * Hook for services used only in phone mode; like the car hook, this version registers nothing
     * and only logs.
     */
    open fun initOnlyPhoneService() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "initOnlyPhoneService: ")
        }
    }
}
