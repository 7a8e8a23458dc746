/*
 * Registers the car-side route-guidance logic services when the core services are initialised, on
 * top of those the base frame registers. `initCoreServices` first lets the base class register its
 * services. It then adds each car service in the order written, building each from the logic
 * context. Two registrations depend on runtime switches: one on a feature switch and one on a
 * cloud-config flag. The phone-only and ICar-only hooks only delegate to the base frame.
 */
package com.baidu.navisdk.pronavi.car.logic

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.bluetooth.BNBlueToothSpeakModeService
import com.baidu.navisdk.pronavi.logic.service.bluetooth.BNBluetoothModeService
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

/**
 * 车机侧导航业务启动、退出时 service 注册逻辑
 */
class RGCarLogicFrame(context: RGLogicContext) : RGBaseLogicFrame(context) {

    /**
     * The base services are registered first, and the car services follow in statement order.
     * Moving the `super` call would change that order.
     */
    override fun initCoreServices() {
        super.initCoreServices()

        registerService(RGIHighSpeedService(context))
        registerService(RGACEService(context))
        registerService(RGGuidePanelModelService(context))
        registerService(RGParkRecService(context))
        registerService(RGSmartSpaceParkService(context))
        registerService(
            BNCarLogoOffsetRegionService(
                context
            )
        )

        // When the feature switch returns false, the virtual-human service is never constructed,
        // so it has no instance at all for that session.
        if (FeatureSwitch.isVirtualHumanEnabled()) {
            registerService(RGVirtualHumanService(context))
        }

        registerService(RGMultiMapStateService(context))
        registerService(RGHighRoadNameService(context))
        registerService(RGAccidentEventRecommendService(context))
        registerService(RGAccidentEnlargeMapService(context))
        registerService(RGTunnelService(context))
        // 蓝牙播报模式
        if (CloudConfigManager.getInstance()
                .getBoolean("is_use_new_speaker_strategy", false)
        ) {
            // This service is registered only when the cloud config reports
            // `is_use_new_speaker_strategy` as true. Because `false` is passed as the default, an
            // absent key leaves the service unregistered.
            registerService(
                BNBluetoothModeService(
                    context
                )
            )
        }
        // This speak-mode service is registered unconditionally, so it is present whether or not
        // the cloud flag above added the mode service.
        registerService(
            BNBlueToothSpeakModeService(
                context
            )
        )
        // From here the services take mContext instead of context.
        registerService(RGAlongRecommendService(mContext))
        // The destination recommendation service is built from `mContext`, like the along-route
        // service before it, rather than from `context`.
        registerService(RGDestinationRecommendService(mContext))
        // 天空盒
        registerService(RGSkyBoxService(mContext))
        // 安全护航
        registerService(RGSafetyEscortService(mContext))
        // result/summary预加载
        registerService(RGResultPagePreLoadService(mContext))
        // 服务区引导
        registerService(RGServiceAreaGuideService(context))
    }

    /**
     * These overrides only call the base implementation, so the car frame adds nothing of its own
     * for the phone-only or ICar-only paths.
     */
    override fun initOnlyPhoneService() {
        super.initOnlyPhoneService()
    }

    override fun initOnlyICarService() {
        super.initOnlyICarService()
    }

}
