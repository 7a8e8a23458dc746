/*
 * Sets up the truck navigation logic frame by registering extra services after the base frame's
 * core services. Most are added unconditionally. The virtual human service depends on
 * FeatureSwitch at the time of init.
 */
package com.baidu.navisdk.pronavi.truck.logic

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.escort.RGSafetyEscortService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService
import com.baidu.navisdk.pronavi.logic.service.resultpreload.RGResultPagePreLoadService

class RGTruckLogicFrame(context: RGLogicContext) : RGBaseLogicFrame(context) {

    override fun initCoreServices() {
        // The base core services register first, so the services below are added after them.
        super.initCoreServices()
        registerService(RGIHighSpeedService(context))
        registerService(RGACEService(context))
        registerService(RGGuidePanelModelService(context))

        // 注册carlogo偏移区域服务
        registerService(BNCarLogoOffsetRegionService(context))

        // 安全出行服务
        registerService(RGSafetyEscortService(mContext))
        registerService(RGResultPagePreLoadService(mContext))

        // 虚拟人
        if (FeatureSwitch.isEnabled()) {
            // Registered only when FeatureSwitch.isEnabled() is true while the core services are
            // set up; otherwise the frame runs without the virtual human service.
            registerService(RGVirtualHumanService(context))
        }

    }
}
