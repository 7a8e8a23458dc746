/*
 * Turns a route summary into display strings for the remaining distance and time. It publishes
 * them through a lazily built live data and keeps the last result in a private field.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.model.datastruct.RouteSummaryData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.data.RGDrivingDistanceTimeData
import com.baidu.navisdk.util.common.StringUtils

/**
 *
 * Description: 剩余距离时间
 *
 */
class RouteRemainInfoModel : DataModel<PageLogicContext>() {
    /**
     * 剩余距离时间
     */
    val remainInfoLiveData: SafeLiveData<RGDrivingDistanceTimeData> by lazy {
        SafeLiveData<RGDrivingDistanceTimeData>()
    }

    fun updateRemainInfo(data: RouteSummaryData) {
        val remainInfo = RGDrivingDistanceTimeData()
        // Zero or negative distance skips formatting and shows a placeholder; for example,
        // distance 0 gives "--米".
        remainInfo.distance = if (data.distance <= 0) {
            "--米"
        } else {
            StringUtils.formatDistance(data.distance)
        }

        // Time is treated the same way: 0 or less gives "--分钟" instead of a formatted duration.
        remainInfo.time = if (data.time <= 0L) {
            "--分钟"
        } else {
            StringUtils.formatTime(data.time)
        }
        this.remainInfo = remainInfo
        remainInfoLiveData.value = remainInfo
    }
    private var remainInfo: RGDrivingDistanceTimeData? = null
}
