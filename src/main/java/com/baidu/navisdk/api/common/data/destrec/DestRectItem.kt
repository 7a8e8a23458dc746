package com.baidu.navisdk.api.common.data.destrec

/**
 * 充电站板块: recommended uid, station kind, whether off the highway, owner, tags, distance,
 * coupon URL and its buttons.
 */
class DestRectItem {
    var recUid: String? = null
    var csType = 0
    var csOffHighway = 0
    var csBelong = 0
    var showTags = 0
    var csDist = 0
    var couponUrl: String? = null
    val buttons = ArrayList<BoardButtonInfo>()

    override fun toString(): String {
        return "DestRectItem(recUid=$recUid, csType=$csType, csDist=$csDist, buttons=${buttons.size})"
    }
}
