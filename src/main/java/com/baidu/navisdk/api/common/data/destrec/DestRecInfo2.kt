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
    val parkRecords = ArrayList<DestRecStats>()
}
