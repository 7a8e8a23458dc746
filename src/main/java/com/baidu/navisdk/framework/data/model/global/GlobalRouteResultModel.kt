/*
 * Holds the current route index and an extra route index in the model's DataCenter and exposes
 * each as LiveData. The setters put with notify, so a LiveData already obtained updates; one first
 * obtained after a set starts with that value, otherwise it stays empty.
 */
package com.baidu.navisdk.framework.data.model.global

import com.baidu.navisdk.framework.data.model.GlobalModel

class GlobalRouteResultModel : GlobalModel() {

    val routeIndex by lazy {
        getDataCenter().getLiveData<Int>(KEY_ROUTE_INDEX)
    }

    val extRouteIndex by lazy {
        getDataCenter().getLiveData<Int>(KEY_EXT_ROUTE_INDEX)
    }

    fun setExtRouteIndex(index: Int) {
        getDataCenter().put(KEY_EXT_ROUTE_INDEX, index)
    }

    fun setRouteIndex(index: Int) {
        getDataCenter().put(KEY_ROUTE_INDEX, index)
    }

    companion object {
        private const val KEY_ROUTE_INDEX = "BNGlobalRouteResultM::ROUTE_INDEX"
        private const val KEY_EXT_ROUTE_INDEX = "BNGlobalRouteResultM::EXT_ROUTE_INDEX"
    }
}
