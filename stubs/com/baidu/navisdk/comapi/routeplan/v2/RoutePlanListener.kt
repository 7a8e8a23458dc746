// Stand-in for the route-plan engine's result listener contract: the planer stand-in
// (BNRoutePlaner) calls onRoutePlan on each registered listener when it reports a result.
package com.baidu.navisdk.comapi.routeplan.v2

import android.os.Bundle

interface RoutePlanListener {

    fun getName(): String

    /** A persistent listener stays registered when the planer is reset. */
    fun isPersist(): Boolean = false

    /** True: the planer hands results to this listener on the main thread. */
    fun mustOnMainThread(): Boolean = true

    fun onRoutePlan(type: Int, subType: Int, result: RoutePlanResult?, extraData: Bundle?)

    /** Drops results still queued for this listener. */
    fun clearMsg() {}
}
