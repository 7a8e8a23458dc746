/*
 * Tracks the service-area guidance state and mirrors it into RoadStatusModel. updateServiceArea
 * first checks the cloud-config switch. It then drops unchanged input and updates or creates the
 * GuidanceState. Last, it calls notifyServiceStateChange, which publishes the state and writes
 * whether the state number is 0 into RoadStatusModel's state live data.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 服务区数据model
 */
class ServiceAreaModel : DataModel<PageLogicContext>() {

    /**
     * Because lazy caches its first result, a null logic context at first access leaves this null
     * for the life of the model.
     */
    private val navModel by lazy { getLogicContext()?.getLogicModel(RoadStatusModel::class.java) }

    private val serviceAreaLiveData by lazy {
        // Starts as state 1 with empty text, so the first update to (1, "") counts as no change.
        SafeLiveData<GuidanceState>(GuidanceState(1, ""))
    } // 服务区

    /**
     * 接口上报状态信息
     * @param state 状态
     */
    private fun notifyServiceStateChange(state: GuidanceState) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGServiceAreaM", "notifyServiceStateChange $state")
        }
        setLiveDataValue(getServiceAreaLive(), state)
        // For example, state 0 writes true and state 1 writes false into the road-status moving
        // flag.
        setLiveDataValue(navModel?.getStateLive(), state.state == 0)
    }

    fun updateServiceArea(state: Int, text: String?) {
        // While the DATATYPE_SHOW cloud setting is off, every update is ignored and nothing is
        // published.
        if (!CloudConfigManager.getInstance().config.DATATYPE_SHOW) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGServiceAreaM", "data not allow show")
            }
            return
        }

        var service = getServiceAreaLive().value
        if (service == null) {
            service = GuidanceState(state, text)
        } else if (service?.state == state && service?.stateText == text) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGServiceAreaM", "data not change")
            }
            return
        } else {
            // The held object is changed in place and then set again. Observers that kept the
            // earlier reference also see the new fields.
            service?.let {
                it.state = state
                it.stateText = text
            }
        }
        notifyServiceStateChange(service)
    }

    /**
     * 获取服务区状态
     */
    fun getServiceAreaLive(): SafeLiveData<GuidanceState> {
        return serviceAreaLiveData
    }

}
