/*
 * Forwards remaining distance and time data from RouteRemainInfoModel into liveData once onStart
 * runs with a UI context attached. Without that context, liveData never receives values.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.RGDrivingDistanceTimeData
import com.baidu.navisdk.pronavi.data.model.RouteRemainInfoModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * 将 RouteRemainInfoModel 的剩余距离、时间数据转发至 liveData
 */
class SourceForwardViewModel : ProNaviIndoorParkModel() {

    val liveData by lazy { ListenableMutableLiveData<RGDrivingDistanceTimeData>() }

    override fun onStart() {
        super.onStart()
        val uiContext = getAttachedUiContext<RouteGuideUiContext>()
        if (uiContext != null) {
            val routeRemainInfoModel = uiContext.getLogicModel(RouteRemainInfoModel::class.java)
            // Every value from remainInfoLiveData, null included, is set on liveData unchanged.
            liveData.addSource(routeRemainInfoModel.remainInfoLiveData) {
                liveData.value = it
            }
        }
    }
}
