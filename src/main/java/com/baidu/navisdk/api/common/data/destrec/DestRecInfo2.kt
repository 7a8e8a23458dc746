package com.baidu.navisdk.api.common.data.destrec

/**
 * 停车场信息: uid, name, total and free spaces, status, guide support, whether live, and a
 * record per area.
 */
class DestRecInfo2 {
    var uid: String? = null
    var name: String? = null
    var parkTotal = 0
    var parkLeft = 0
    var status = 0
    var supportParkGuide = 0
    var dynamic = 0
    /** The parking bubble's show type (2: the destination's own parking); 0 until set. */
    var parkShowType = 0
    /** The lot offers Tesla charging. */
    var tesla = false
    val parkRecords = ArrayList<DestRecStats>()

    fun showType(): Int = parkShowType

    fun isTesla(): Boolean = tesla
}
