package com.baidu.navisdk.api.yellowtip

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.yellowtip.data.CardData
import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.api.yellowtip.interfaces.YellowTipListener

/**
 * The yellow tips of the planned routes (one list of tips per route): asked for by the routes'
 * MD5s and read by route.
 */
interface YellowTipClient : ApiModule {

    fun register() {}

    fun unregister() {}

    /** Builds the tips of the given routes from the cloud data the planer holds. */
    fun requestData(routeMd5Array: Array<String>?, count: Int)

    fun getMainTips(): ArrayList<ArrayList<YellowTip>>

    fun getSecondaryTips(): ArrayList<ArrayList<YellowTip>>

    /** The cards of the routes (the tabs the route preview shows), one list per route. */
    fun getCardData(): ArrayList<ArrayList<CardData>>

    /** The first listener also starts following the route plans; the last removed stops it. */
    fun addListener(listener: YellowTipListener)

    fun removeListener(listener: YellowTipListener)
}
