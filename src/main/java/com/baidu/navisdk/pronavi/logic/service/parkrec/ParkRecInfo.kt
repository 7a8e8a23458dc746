package com.baidu.navisdk.pronavi.logic.service.parkrec

import com.baidu.navisdk.api.common.data.destrec.DestRecInfo2
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint

/**
 * 停车推荐信息: the parking recommendation for the route's destination: whether it holds, the
 * destination's own parking lot and the lots recommended around it.
 */
class ParkRecInfo(
    var isValid: Boolean = false,
    private var destRecInfo: DestRecInfo? = null
) {

    /**
     * The lots recommended for the destination (a board of [DestRecPoint]s; a point of board type 1
     * leads to the parking cruise board), whether the recommendation is strong, whether it may jump
     * to the cruise board ([jumpType] 1) and the destination's own lot.
     */
    class DestRecInfo(
        var isStrongRec: Boolean = false,
        private var parkRecList: List<DestRecPoint> = emptyList(),
        var jumpType: Int = 0,
        var destParkInfo: DestRecInfo2? = null
    ) {
        fun getParkRecList(): List<DestRecPoint> = parkRecList

        fun setParkRecList(list: List<DestRecPoint>) {
            parkRecList = list
        }
    }

    /** The destination's own lot; null without a recommendation. */
    val parkInfo: DestRecInfo2? get() = destRecInfo?.destParkInfo

    fun getDestRecInfo(): DestRecInfo? = destRecInfo

    fun setDestRecInfo(info: DestRecInfo?) {
        destRecInfo = info
    }

    override fun toString(): String =
        "ParkRecInfo(valid=$isValid, lot=${parkInfo?.uid}, recs=${destRecInfo?.getParkRecList()?.size})"
}
