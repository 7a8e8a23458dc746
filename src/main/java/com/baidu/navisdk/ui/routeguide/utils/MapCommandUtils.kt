package com.baidu.navisdk.ui.routeguide.utils

import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.nplatform.comapi.map.MapController3

/** Hands commands about the guidance map to the page's logic services by their names. */
object MapCommandUtils {

    /**
     * Sends [command] about [map] to the page's logic service [service]; false while no guidance
     * page runs or no service of that name takes requests.
     */
    @JvmStatic
    fun dispatchCommand(map: MapController3?, service: String, command: Int): Boolean {
        val logicContext = RouteGuideManager.getInstance().getLogicFrame()?.getLogicContext() ?: return false
        if (!logicContext.hasApi(service)) return false
        logicContext.getApiCenter().target(service).command(command).put("map", map).send()
        return true
    }
}
