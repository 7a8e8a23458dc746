package com.baidu.navisdk.api.yellowtip

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.yellowtip.data.YellowTip

/**
 * The yellow tips of the planned routes (one list of tips per route): asked for by the routes'
 * MD5s and read by route.
 */
interface YellowTipClient : ApiModule {

    fun register() {}

    /** Builds the tips of the given routes from the cloud data the planer holds. */
    fun requestData(routeMd5Array: Array<String>?, count: Int)

    fun getMainTips(): ArrayList<ArrayList<YellowTip>>

    fun getSecondaryTips(): ArrayList<ArrayList<YellowTip>>
}
