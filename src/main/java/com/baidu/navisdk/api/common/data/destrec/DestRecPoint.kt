package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * 目的地推荐的矩形板块: colour, recommended uid, point, jump, statistic, the board data read from
 * its semantic JSON, its items and its type.
 */
class DestRecPoint {
    var boardColor = 0
    var recUid: String? = null

    /** The recommended uid under the names the panels read it. */
    val uid: String?
        get() = recUid

    val id: String?
        get() = recUid
    var point: GeoPoint2? = null
    var jumpInfo: DestRecJumpInfo? = null
    var statistic: String? = null
    var boardData: BoardData? = null
    val destItems = ArrayList<DestRecElementData>()
    var rectBoardType = 0

    /** Same as [destItems]. */
    val elements: ArrayList<DestRecElementData> get() = destItems

    /** Same as [rectBoardType]. */
    var type: Int
        get() = rectBoardType
        set(value) { rectBoardType = value }

    override fun toString(): String {
        return "DestRecPoint(recUid=$recUid, rectBoardType=$rectBoardType, point=$point, destItems=${destItems.size})"
    }
}
