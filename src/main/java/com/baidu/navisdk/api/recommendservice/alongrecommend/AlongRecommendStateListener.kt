package com.baidu.navisdk.api.recommendservice.alongrecommend

/**
 * Told the guidance changes the recommendations follow: the driven route changed (a new route, so
 * the recommendations are stale) or the guidance moved on along it (the simple map updated).
 */
interface AlongRecommendStateListener {

    fun onAlongRecommendStateChanged(state: Int)

    fun onAlongRecommendGuideStateChanged(state: Int)

    /** The spelling the recommendation services call when the driven route changes. */
    fun onDrivingRouteChange(state: Int) = onAlongRecommendStateChanged(state)

    /** The spelling the recommendation services call when the simple map updates. */
    fun onSimpleMapUpdate(state: Int) = onAlongRecommendGuideStateChanged(state)
}
