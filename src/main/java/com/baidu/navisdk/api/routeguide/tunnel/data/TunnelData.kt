/*
 * Mutable holder for the current tunnel: entry or exit state, name, distances, car position, exit
 * divergence points and exit icon. Callers update it in place and call reset between tunnels, and
 * isZeroLengthTunnel derives from state and the two distances.
 */
package com.baidu.navisdk.api.routeguide.tunnel.data

class TunnelData {
    /**
     * 0:退出隧道；1:进入隧道
     */
    var state = 0

    fun updateTunnelState(state: Int) {
        this.state = state
    }
    /**
     * 隧道名称
     */
    var name: String? = null
    /**
     * 隧道的开始的距离
     */
    var startAddDist = 0
    /**
     * 隧道的结束的距离
     */
    var endAddDist = 0
    /**
     * 隧道长度，该长度是指隧道的长度
     */
    var tunnelLength = 0
    /**
     * 车标位置的实时距离
     */
    var carLogoAddDist = 0
    /**
     * 隧道出口的分歧点
     */
    val divergenceDataList: MutableList<DivergenceData> = ArrayList()
    /**
     * 隧道的出口的图标
     */
    var exitData: DivergenceData? = null

    /**
     * Returns every field to its initial value; the divergence list is emptied in place because
     * the property cannot be reassigned.
     */
    fun reset() {
        state = 0
        name = null
        startAddDist = 0
        endAddDist = 0
        tunnelLength = 0
        carLogoAddDist = 0
        divergenceDataList.clear()
        exitData = null
    }

    /**
     * 是否是0隧道
     */
    val isZeroLengthTunnel: Boolean
        get() = if (state != 1) {
            // Only an entered tunnel (state 1) can count as zero length: start 500 and end 500
            // give true, while state 0 gives false whatever the distances.
            false
        } else endAddDist - startAddDist <= 0

    override fun toString(): String {
        return "RGTunnelData(state=$state, name=$name, startAddDist=$startAddDist, endAddDist=$endAddDist, tunnelLength=$tunnelLength, carLogoAddDist=$carLogoAddDist, divergenceDataList=$divergenceDataList, exitData=$exitData)"
    }

    data class DivergenceData(val isInTunnel: Boolean, val addDist: Int, val iconName: String?, var iconId: Int)
}
