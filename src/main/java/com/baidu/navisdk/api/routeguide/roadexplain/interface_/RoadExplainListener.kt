package com.baidu.navisdk.api.routeguide.roadexplain.interface_

import com.baidu.navisdk.api.routeguide.roadexplain.data.RouteGuideExplainData

/** Hears the route explanation shown (0), updated (1) or hidden (2, no data). */
fun interface RoadExplainListener {
    fun onExplainUpdated(eventType: Int, data: RouteGuideExplainData?)
}
