package com.baidu.navisdk.pronavi.logic.service.parkrec

/**
 * 停车推荐信息: the parking recommendation for the route's destination: whether it holds, the
 * destination's own parking lot and the lots recommended around it.
 */
class ParkRecInfo(
    var isValid: Boolean = false,
    var parkInfo: ParkRecItem? = null,
    private var destRecInfo: DestRecInfo? = null
) {

    /** A recommended parking lot; [type] 1 leads to the parking cruise board instead of a lot. */
    class ParkRecItem(var uid: String? = null, var name: String? = null, var type: Int = 0)

    /** The lots recommended for the destination; a strong recommendation shows at once. */
    class DestRecInfo(
        var isStrongRec: Boolean = false,
        private var parkRecList: List<ParkRecItem> = emptyList()
    ) {
        fun getParkRecList(): List<ParkRecItem> = parkRecList

        fun setParkRecList(list: List<ParkRecItem>) {
            parkRecList = list
        }
    }

    fun getDestRecInfo(): DestRecInfo? = destRecInfo

    fun setDestRecInfo(info: DestRecInfo?) {
        destRecInfo = info
    }

    override fun toString(): String =
        "ParkRecInfo(valid=$isValid, park=${parkInfo?.uid}, recs=${destRecInfo?.getParkRecList()?.size})"
}
