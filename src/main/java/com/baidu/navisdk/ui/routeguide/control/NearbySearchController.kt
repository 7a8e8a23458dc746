package com.baidu.navisdk.ui.routeguide.control

import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM

/**
 * The nearby search of the guidance page: [exit] leaves the nearby search state as the back
 * button does, [reset] forgets the search's keyword.
 */
class NearbySearchController private constructor() {

    /** The keyword searched last; null when none. */
    @Volatile
    var keyword: String? = null

    fun exit() {
        RouteGuideFSM.getInstance().run("[返回]按钮点击")
    }

    fun reset() {
        keyword = null
    }

    companion object {
        private val instance = NearbySearchController()

        @JvmStatic
        fun getInstance(): NearbySearchController = instance
    }
}
