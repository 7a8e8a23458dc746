package com.baidu.navisdk.api.recommendservice.alonghotel

/**
 * Told the guidance changes the destination recommendations follow: the driven route changed, the
 * guidance moved on (the simple map updated) or the engine checked the other routes (the engine's
 * arg).
 */
interface AlongHotelStateListener {

    fun onAlongDestRecommendStateChanged(state: Int)

    fun onAlongDestRecommendGuideStateChanged(state: Int)

    fun onAlongDestRecommendOtherRouteStateChanged(state: Int)

    /** The spelling the recommendation module calls when the driven route changes. */
    fun onDrivingRouteChange(state: Int) = onAlongDestRecommendStateChanged(state)

    /** The spelling the recommendation module calls when the simple map updates. */
    fun onSimpleMapUpdate(state: Int) = onAlongDestRecommendGuideStateChanged(state)

    /** The spelling the recommendation module calls when the other routes were checked. */
    fun onCheckOtherRoute(state: Int) = onAlongDestRecommendOtherRouteStateChanged(state)
}

/** The guidance listener under the name the recommendation module uses. */
typealias AlongHotelGuideListener = AlongHotelStateListener
