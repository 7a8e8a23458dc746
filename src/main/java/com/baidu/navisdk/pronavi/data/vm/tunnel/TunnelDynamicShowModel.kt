/*
 * Mutable holder for per-update tunnel display values: an added distance with its percentage, and
 * one PointDynamicData per point carrying past and near flags, bubble size, remaining-distance
 * text with its unit, alpha and text size.
 */
package com.baidu.navisdk.pronavi.data.vm.tunnel

class TunnelDynamicShowModel {

    var addDistPercent: Float = 0f
    var addDist: Int = 0
    /**
     * The list is a val, so callers fill and clear it in place.
     */
    val pointDynamicDataList = ArrayList<PointDynamicData>()

    override fun toString(): String {
        return "RGTunnelDynamicShowModel(addDistPercent=$addDistPercent, addDist=$addDist, pointDynamicDataList=$pointDynamicDataList)"
    }

    data class PointDynamicData(
        var isPast: Boolean = false,
        var isBigBubble: Boolean = false,
        var remainDist: String = "",
        var remainDistUnit: String = "",
        var isNear: Boolean = false,
        var alpha: Float = 1f,
        var textSize: Float = 0f
    )

}
