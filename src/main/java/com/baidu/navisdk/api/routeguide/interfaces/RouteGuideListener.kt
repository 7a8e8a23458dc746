/*
 * Merges the road change, road level, guidance, ETA and road condition listeners into one callback
 * type. It also adds its own navigation callbacks, each with an empty default body, so an
 * implementer overrides only the events it needs.
 */
package com.baidu.navisdk.api.routeguide.interfaces

import com.baidu.navisdk.api.routeguide.eta.interfaces.EtaListener
import com.baidu.navisdk.api.routeguide.guidance.data.ExtraGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData
import com.baidu.navisdk.api.routeguide.guidance.interfaces.GuidanceListener
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData
import com.baidu.navisdk.api.routeguide.roadcondition.interfaces.RoadConditionListener
import com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelListener

interface RouteGuideListener : RoadChangeListener, RoadLevelListener, GuidanceListener, EtaListener,
    RoadConditionListener {

    fun onGuideStarted() {}

    fun onRoadConditionChanged(roadConditionData: RoadConditionData, type: Int) {}

    fun onPositionChanged(position: Double) {}

    // 当前导航进度
    fun onProgressChanged(progress: Int) {}

    /**
     * The data argument is nullable, so handlers must cope with a null.
     */
    fun onExtraGuideChanged(guideType: Int, extraGuideData: ExtraGuideData?) {}

    fun onHighwayGuideChanged(guideType: Int, highwayGuideData: HighwayGuideData?) {}

    fun onNormalGuideChanged(guideType: Int, normalGuideData: NormalGuideData?) {}

    fun onRoadInfoChanged(index: Int, intoTunnel: Int) {}

    /**
     * The mode arrives here as an Int, not as a GuidanceType.
     */
    fun onGuideModeChanged(guideMode: Int) {}
}
