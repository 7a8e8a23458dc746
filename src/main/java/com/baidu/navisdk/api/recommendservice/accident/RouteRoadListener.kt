package com.baidu.navisdk.api.recommendservice.accident

import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean

/** Hears the accident events on the route's roads change (their count, or null without a list). */
interface RouteRoadListener {
    fun onRouteRoadUpdate(type: Int?)

    fun onRouteRoadEvent(events: ArrayList<AccidentBean>?) = onRouteRoadUpdate(events?.size)
}
