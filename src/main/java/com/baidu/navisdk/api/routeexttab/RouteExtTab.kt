package com.baidu.navisdk.api.routeexttab

import com.baidu.navisdk.api.ApiModule

/**
 * Extra route tabs (taxi, new energy, truck …) shown beside the car routes: asks the engine for
 * the tab of the current route mode and decodes it.
 */
interface RouteExtTab : ApiModule {

    fun preRequestExtTab(preCalRoute: Boolean)

    fun init() {}

    fun destroy() {}

    override fun initialize() = init()

    override fun release() = destroy()
}
