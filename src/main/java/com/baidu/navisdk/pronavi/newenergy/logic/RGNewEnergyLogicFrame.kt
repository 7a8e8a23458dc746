/*
 * Builds the logic frame's service set. initCoreServices first lets the base frame register its
 * core services, then registers this frame's services one by one in the order written, each built
 * with the frame's logic context. Only the virtual human service depends on a runtime check; the
 * two device-specific hooks add nothing of their own.
 */
package com.baidu.navisdk.pronavi.newenergy.logic

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.bluetooth.BNBlueToothSpeakModeService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.escort.RGSafetyEscortService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.highway.roadname.RGHighRoadNameService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.RGMultiMapStateService
import com.baidu.navisdk.pronavi.logic.service.parkrec.RGParkRecService
import com.baidu.navisdk.pronavi.logic.service.parkrec.RGSmartSpaceParkService
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.RGAccidentEnlargeMapService
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.RGAccidentEventRecommendService
import com.baidu.navisdk.pronavi.logic.service.recommend.along.RGAlongRecommendService
import com.baidu.navisdk.pronavi.logic.service.recommend.dest.RGDestinationRecommendService
import com.baidu.navisdk.pronavi.logic.service.resultpreload.RGResultPagePreLoadService
import com.baidu.navisdk.pronavi.logic.service.serviceare.RGServiceAreaGuideService
import com.baidu.navisdk.pronavi.logic.service.skybox.RGSkyBoxService
import com.baidu.navisdk.pronavi.logic.service.tunnel.RGTunnelService
import com.baidu.navisdk.pronavi.newenergy.logic.services.RGNEChargeStationService

class RGNewEnergyLogicFrame(context: RGLogicContext) : RGBaseLogicFrame(context) {

    /**
     * Each call builds new service instances and registers them again, so the registrations repeat
     * every time this hook runs.
     */
    override fun initCoreServices() {
        // Called first so the base frame's services are registered before any of the ones below.
        super.initCoreServices()
        // 公共服务注册
        registerService(RGIHighSpeedService(context))
        registerService(RGACEService(context))
        registerService(RGGuidePanelModelService(context))
        registerService(RGParkRecService(context))
        registerService(RGSmartSpaceParkService(context))
        registerService(RGNEChargeStationService(context))
        registerService(BNCarLogoOffsetRegionService(context))
        // Registered only if FeatureSwitch.isVirtualHumanEnabled() is true at the moment the
        // services are initialised; a later change of the switch does not register it from here.
        if (FeatureSwitch.isVirtualHumanEnabled()) {
            registerService(RGVirtualHumanService(context))
        }
        registerService(RGMultiMapStateService(context))
        registerService(RGHighRoadNameService(context))
        registerService(RGTunnelService(context))
        registerService(RGAlongRecommendService(mContext))

        registerService(RGDestinationRecommendService(mContext))
        registerService(BNBlueToothSpeakModeService(context))
        // 事故提醒
        registerService(RGAccidentEventRecommendService(context))
        registerService(RGAccidentEnlargeMapService(context))
        // 天空盒子
        registerService(RGSkyBoxService(context))
        // 事故提醒
        registerService(RGAccidentEventRecommendService(context))
        registerService(RGAccidentEnlargeMapService(context))

        // 安心送
        registerService(RGSafetyEscortService(mContext))
        registerService(RGResultPagePreLoadService(mContext))
        registerService(RGServiceAreaGuideService(context))
    }

    /**
     * Both device-specific overrides only delegate to the base class, so every registration this
     * frame adds happens in initCoreServices.
     */
    override fun initOnlyICarService() {
        super.initOnlyICarService()
    }

    /**
     * Same as above: nothing beyond the base behaviour.
     */
    override fun initOnlyPhoneService() {
        super.initOnlyPhoneService()
    }

}
