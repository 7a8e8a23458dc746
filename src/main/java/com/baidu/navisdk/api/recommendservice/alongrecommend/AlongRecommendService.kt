package com.baidu.navisdk.api.recommendservice.alongrecommend

/**
 * Recommendations along the route (charging, fuel …): asks for them with the route's
 * recommendation flag and tells its listeners the answers and the guidance state changes.
 */
interface AlongRecommendService {

    fun requestRecommendData(routeRecFlag: Long)

    /** Reads the route's recommendation flag from the guidance engine; 0 when it has none. */
    fun updateAlongRecommendFlag(): Long

    fun addDataListener(listener: AlongRecommendDataListener)

    fun addStateListener(listener: AlongRecommendStateListener)

    fun removeDataListener(listener: AlongRecommendDataListener)

    fun removeStateListener(listener: AlongRecommendStateListener)
}
