/*
 * Mirrors route-guide service-area events into ServiceAreaModel for as long as this service is
 * alive. onCreate registers one lazily built listener with RouteGuideApi. Each callback logs the
 * state when PRO_NAV logging is on and passes leaveServer and serverTips to the model. onDestroy
 * unregisters that same listener.
 */
package com.baidu.navisdk.pronavi.logic.service.serviceare

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.servicearea.interfaces.ServiceAreaEventListener
import com.baidu.navisdk.api.routeguide.servicearea.interfaces.ServiceAreaState
import com.baidu.navisdk.pronavi.data.model.ServiceAreaModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

/**
 * 服务区 Service
 */
class RGServiceAreaGuideService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Resolved from the context on first access, which happens inside the first service-area
     * callback.
     */
    private val serviceAreaModel by lazy { context.getModel(ServiceAreaModel::class.java) }
    private val serviceAreaListener: ServiceAreaEventListener by lazy {
        object : ServiceAreaEventListener {
            override fun onServiceAreaInfo(state: ServiceAreaState) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(activeLogTag, "onServiceAreaState $state")
                }
                serviceAreaModel.updateServiceArea(state.leaveServer, state.serverTips)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addServiceAreaListener(serviceAreaListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal matches registration because the lazy delegate returns the same listener object
        // that onCreate registered.
        RouteGuideApi.getApi().removeServiceAreaListener(serviceAreaListener)
    }

    override fun getFuncName(): String =
        "RGServiceAreaService"
}
