/*
 * Holds the current list of route options in one live-data value created on first use.
 * setRouteList stores the caller's list on every call with no equality check, and getRouteList
 * exposes the holder for observation.
 */
package com.baidu.navisdk.pronavi.data.model.multiroute

import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteInfo
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import java.util.ArrayList

/**
 * 多路线的model
 */
class RouteListModel : DataModel<PageLogicContext>() {

    private val routeListLive by lazy {
        SafeLiveData<ArrayList<MultiRouteInfo>>()
    }

    fun setRouteList(value: ArrayList<MultiRouteInfo>) {
        routeListLive.value = value
    }

    fun getRouteList(): SafeLiveData<ArrayList<MultiRouteInfo>> {
        return routeListLive
    }
}
