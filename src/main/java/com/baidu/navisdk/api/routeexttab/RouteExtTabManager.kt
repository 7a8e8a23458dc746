/*
 * Object that supplies the extra route tab API: getInstance returns the holder's getApi, and
 * createApi builds a RouteExtTabImpl.
 */
package com.baidu.navisdk.api.routeexttab

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.routeexttab.RouteExtTabImpl

/**
 * Holder of the extra route tab api.
 */
object RouteExtTabManager : LazyApiHolder<RouteExtTab>() {

    @Inject
    override fun createApi(): RouteExtTab = RouteExtTabImpl()

    fun getInstance(): RouteExtTab = getApi()
}
