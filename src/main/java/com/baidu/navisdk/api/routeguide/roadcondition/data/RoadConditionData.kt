package com.baidu.navisdk.api.routeguide.roadcondition.data

import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionItem
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionSegment

/**
 * 导航页面路况数据
 */
data class RoadConditionData(val roadList: List<RoadConditionSegment>? = null,
                             var jamList: List<RoadConditionItem>? = null)
