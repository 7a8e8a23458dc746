package com.baidu.navisdk.api.routeguide.interfaces

import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.ExtraGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData
import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData

/**
 * A route-guide listener that hears the engine's guidance under the guidance page's names: the
 * road change as the guide mode, the road level as the progress, the remaining distance and time
 * as the total ETA, the guide panel's data by kind and the road condition. Every callback has an
 * empty default body.
 */
interface IRouteGuideListener : RouteGuideListener {

    fun onTotalRemainDistAndTimeUpdate(remainDist: Int, remainTime: Int) {}

    fun onDistAndTimeUpdate(dist: Int, time: Int) {}

    fun onCrossGuideChanged(msgType: Int, crossInfo: CrossGuideData?) {}

    fun onGuideStopped() {}

    override fun onRoadChange(subType: Int) = onGuideModeChanged(subType)

    override fun onLevelChanged(level: Int) = onProgressChanged(level)

    override fun onRemainInfoUpdate(remainDistance: Int, remainTime: Int) =
        onTotalRemainDistAndTimeUpdate(remainDistance, remainTime)

    override fun onGuideDataUpdate(notifyType: Int, data: NormalGuideData?) = onNormalGuideChanged(notifyType, data)

    override fun onGuideDataUpdate(notifyType: Int, data: HighwayGuideData?) = onHighwayGuideChanged(notifyType, data)

    override fun onGuideDataUpdate(notifyType: Int, data: ExtraGuideData?) = onExtraGuideChanged(notifyType, data)

    override fun onRoadConditionUpdated(data: RoadConditionData, updateFlag: Int) = onRoadConditionChanged(data, updateFlag)
}
