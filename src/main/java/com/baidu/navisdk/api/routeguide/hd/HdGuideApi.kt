package com.baidu.navisdk.api.routeguide.hd

import com.baidu.navisdk.api.routeguide.hd.interfaces.HdGuideListener

/** HD (lane-level) guidance: its listeners and the map and lane-map modes. */
interface HdGuideApi {
    fun addHdGuideListener(hdGuideListener: HdGuideListener)

    fun removeHdGuideListener(hdGuideListener: HdGuideListener)

    fun setHdMapData(orientation: Int, screenState: Int): Boolean

    fun setMapMode(mode: Int)

    fun setLaneMapMode(mode: Boolean)

    fun setLaneMapScreenMode(mode: Int)
}
