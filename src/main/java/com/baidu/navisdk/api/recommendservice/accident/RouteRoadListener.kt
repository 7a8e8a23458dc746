package com.baidu.navisdk.api.recommendservice.accident

import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean

/**
 * Told of the roads of the guided route: its road events (accidents) when they are read, and the
 * engine's check of the other routes (the engine's arg). A listener takes what it needs.
 */
interface RouteRoadListener {

    fun onAccidentEvent(events: ArrayList<AccidentBean>?) {}

    fun onRouteRoadUpdate(type: Int?) {}

    /** The spelling the accident module calls with the road events. */
    fun onRouteRoadEvent(events: ArrayList<AccidentBean>?) = onAccidentEvent(events)

    /** The spelling the accident module calls when the engine checked the other routes. */
    fun onCheckOtherRoute(state: Int) = onRouteRoadUpdate(state)
}

/** The road event listener under the name the accident service uses. */
typealias AccidentEventListener = RouteRoadListener

/** The other-route check listener under the name the accident module uses. */
typealias OtherRouteListener = RouteRoadListener
