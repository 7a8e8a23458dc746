package com.baidu.navisdk.api.routeexttab

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.routeexttab.interfaces.ExtTabInfoListener
import com.baidu.navisdk.api.routeexttab.interfaces.ExtTabStatusListener

/**
 * Extra route tabs (taxi, new energy, truck …) shown beside the car routes: asks the engine for
 * the tab of the current route mode and decodes it.
 */
interface RouteExtTab : ApiModule {

    fun preRequestExtTab(preCalRoute: Boolean)

    /** Told the decoded tabs after each request that brought content. */
    fun addInfoListener(listener: ExtTabInfoListener)

    /** Told whether each request brought tabs. */
    fun addStatusListener(listener: ExtTabStatusListener)

    fun init() {}

    fun destroy() {}

    override fun initialize() = init()

    override fun release() = destroy()
}
