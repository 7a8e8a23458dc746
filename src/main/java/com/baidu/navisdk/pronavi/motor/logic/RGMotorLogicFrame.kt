/*
 * Builds the set of logic services for motor-mode route guidance. The base frame's core services
 * are registered first, then six motor services. A virtual human service is added on top of those
 * only when the feature switch is on.
 */
package com.baidu.navisdk.pronavi.motor.logic

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.RGAccidentEnlargeMapService
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.RGAccidentEventRecommendService

class RGMotorLogicFrame(context: RGLogicContext) : RGBaseLogicFrame(context) {

    /**
     * Base services are registered first and the motor ones after.
     */
    override fun initCoreServices() {
        super.initCoreServices()
        registerService(RGIHighSpeedService(context))
        registerService(RGACEService(context))
        registerService(RGGuidePanelModelService(context))
        registerService(BNCarLogoOffsetRegionService(context))
        registerService(RGAccidentEventRecommendService(context))
        registerService(RGAccidentEnlargeMapService(context))
        // The switch is read when this method runs. With it off, no virtual human service is
        // registered by this frame.
        if (FeatureSwitch.isEnabled()) {
            registerService(RGVirtualHumanService(context))
        }
    }
}
