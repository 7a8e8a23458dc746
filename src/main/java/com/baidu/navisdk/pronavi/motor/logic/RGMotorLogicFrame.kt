package com.baidu.navisdk.pronavi.motor.logic

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.RGAccidentEnlargeMapService
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.RGAccidentEventRecommendService

class RGMotorLogicFrame(context: RGLogicContext) : RGBaseLogicFrame(context) {

    /**
     * Base services are registered first and the motor ones after. Each cast requires the frame's
     * context to be a BaseLogicContext.
     */
    override fun initCoreServices() {
        super.initCoreServices()
        registerService(RGIHighSpeedService(context as BaseLogicContext))
        registerService(RGACEService(context as BaseLogicContext))
        registerService(RGGuidePanelModelService(context as BaseLogicContext))
        registerService(BNCarLogoOffsetRegionService(context as BaseLogicContext))
        registerService(RGAccidentEventRecommendService(context as BaseLogicContext))
        registerService(RGAccidentEnlargeMapService(context as BaseLogicContext))
        // The switch is read once, when core services are set up, so turning it on later does not
        // register the virtual human service in this frame.
        if (FeatureSwitch.isEnabled()) {
            registerService(RGVirtualHumanService(context as BaseLogicContext))
        }
    }
}
