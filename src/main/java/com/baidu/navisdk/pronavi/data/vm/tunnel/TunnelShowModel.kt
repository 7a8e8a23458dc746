/*
 * Mutable holder for tunnel point layout: whether an exit point exists, a current index, and
 * per-point progress, icon id and added distance.
 */
package com.baidu.navisdk.pronavi.data.vm.tunnel

class TunnelShowModel {

    var hasOutPoint = false
    var currentIndex = 0
    val pointShowList = ArrayList<TunnelPointInfo>()

    override fun toString(): String {
        return "RGTunnelShowModel(isHasOutPoint=$hasOutPoint, pointShowList=$pointShowList)"
    }

    /**
     * A default point is inside the tunnel and not the end.
     */
    data class TunnelPointInfo(
        var isEnd: Boolean = false,
        var isInTunnel: Boolean = true,
        var progress: Float = 0.0f,
        var iconId: Int = 0,
        var addDist: Int = 0
    )

}
